/*
 * Checks what ghost state does to a player: adventure mode with flight, invisibility and
 * invulnerability, and a tether back to the anchor. It also checks that interaction and attack are
 * blocked, and that cancelling PlayerBecomeGhostEvent rolls everything back.
 */
package jalrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import jalrilix.api.JalriLixAPI;
import jalrilix.events.PlayerBecomeGhostEvent;

class GhostTest extends PluginTestBase {

    @Test
    void aGhostFloatsUnseenAndUnhurt() {
        Player player = server.join("Ghost");
        plugin.getGhostStateManager().applyGhost(player, player.getLocation());
        assertEquals(GameMode.ADVENTURE, player.getGameMode());
        assertTrue(player.getAllowFlight() && player.isFlying());
        assertTrue(player.isInvisible() && player.isInvulnerable());
        assertEquals(player.getLocation().getX(), events.of(PlayerBecomeGhostEvent.class).get(0).getAnchor().getX());
    }

    @Test
    void theTetherPullsAGhostBackPastTheRadius() {
        Player player = server.join("Ghost");
        plugin.getGhostStateManager().applyGhost(player, player.getLocation());
        // At 20 blocks from the anchor at x 0.5, the ghost stays put after 20 ticks. At 40 the
        // tether pulls it back to 0.5 and sends the bound message, so the radius lies between 20
        // and 40.
        server.move(player, 20.5, 64, 0.5);
        server.tick(20);
        assertEquals(20.5, player.getLocation().getX());
        server.move(player, 40.5, 64, 0.5);
        String pulled = out(() -> server.tick(20));
        assertTrue(pulled.contains("[Ghost] §7Your soul is bound to this place..."), pulled);
        assertEquals(0.5, player.getLocation().getX());
    }

    @Test
    void aGhostCannotInteractOrAttack() {
        Player ghost = server.join("Ghost");
        Player victim = server.join("Victim");
        plugin.getGhostStateManager().applyGhost(ghost, ghost.getLocation());
        // Only the ghost's block click is cancelled, and damage is cancelled only when the ghost
        // deals it, not when it takes it.
        assertTrue(server.click(ghost, 0, 63, 0).isCancelled());
        assertFalse(server.click(victim, 0, 63, 0).isCancelled());
        assertTrue(server.hurt(victim, ghost).isCancelled());
        assertFalse(server.hurt(ghost, victim).isCancelled());
    }

    @Test
    void aCancelledBecomeGhostEventLeavesThePlayerAsTheyWere() {
        events.cancel = PlayerBecomeGhostEvent.class;
        Player player = server.join("Steve");
        plugin.getGhostStateManager().applyGhost(player, player.getLocation());
        assertFalse(JalriLixAPI.isGhost(player));
        assertEquals(GameMode.SURVIVAL, player.getGameMode());
        assertFalse(player.isFlying() || player.isInvisible() || player.isInvulnerable());
        // No tether runs after a cancelled event: 40 ticks at x 80 leave the player there.
        player.teleport(world().getBlockAt(80, 64, 0).getLocation());
        server.tick(40);
        assertEquals(80, player.getLocation().getX());
    }
}
