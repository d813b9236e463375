/*
 * Exercises the static API as another plugin would use it: reading and setting lives, ghost and
 * final-death queries, revival and listener registration. It also checks how cancelling each
 * cancellable event changes the outcome. Each test starts from a freshly enabled plugin, and the
 * shared recorder cancels the one event type set in its cancel field.
 */
package jalrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import jalrilix.api.JalriLixAPI;
import jalrilix.events.PlayerLifeLossEvent;
import jalrilix.events.RevivalStartEvent;
import jalrilix.events.SoulAltarChargeEvent;
import jalrilix.events.SoulGraveSpawnEvent;
import jalrilix.items.BoundHeadItem;

class ApiTest extends PluginTestBase {

    /**
     * Registered through JalriLixAPI rather than the plugin manager, so its count proves that
     * API-registered listeners receive PlayerLifeLossEvent.
     */
    public static class LossCounter implements Listener {
        int losses;

        @EventHandler
        public void onLoss(PlayerLifeLossEvent event) {
            losses++;
        }
    }

    @Test
    void otherPluginsReadAndChangeLives() {
        Player player = server.join("Steve");
        LossCounter counter = new LossCounter();
        JalriLixAPI.registerListener(counter);
        assertTrue(JalriLixAPI.isEnabled());
        assertSame(plugin, JalriLixAPI.getPlugin());
        assertEquals(3, JalriLixAPI.getLives(player));
        // Dropping straight from the default 3 to 0 fires a single loss event, not one per life,
        // and the final death also makes the player a ghost.
        JalriLixAPI.setLives(player, 0);
        assertEquals(1, counter.losses);
        assertTrue(JalriLixAPI.isFinalDeath(player));
        assertTrue(JalriLixAPI.isGhost(player));
        // Revival restores exactly one life and clears ghost state.
        JalriLixAPI.revive(player);
        assertEquals(1, JalriLixAPI.getLives(player));
        assertFalse(JalriLixAPI.isGhost(player));
        assertSame(plugin.getSoulGraveManager(), JalriLixAPI.getSoulGraveManager());
        assertSame(plugin.getSoulAltarManager(), JalriLixAPI.getSoulAltarManager());
        assertSame(plugin.getStatsManager(), JalriLixAPI.getStatsManager());
    }

    @Test
    void aNullPlayerGetsSafeAnswers() {
        assertEquals(0, JalriLixAPI.getLives(null));
        assertFalse(JalriLixAPI.isFinalDeath(null));
        assertFalse(JalriLixAPI.isGhost(null));
        JalriLixAPI.setLives(null, 2);
        JalriLixAPI.revive(null);
        JalriLixAPI.registerListener(null);
    }

    @Test
    void cancellingTheChargeKeepsTheAltarEmpty() {
        // With the charge cancelled, the altar stays uncharged and the fragment in slot 0 is kept.
        events.cancel = SoulAltarChargeEvent.class;
        Player reviver = admin("Reviver");
        prepareRitual(reviver, server.join("Ghost"));
        assertTrue(useOnAltar(reviver, 0).contains("cannot accept that soul right now"));
        assertFalse(plugin.getSoulAltarManager().isCharged());
        assertNotNull(reviver.getInventory().getItem(0));
    }

    @Test
    void cancellingTheRitualStartKeepsStarAndCharge() {
        // Slot 0 charges the altar first, then the cancelled ritual start leaves both the charge
        // and the star in slot 1.
        events.cancel = RevivalStartEvent.class;
        Player reviver = admin("Reviver");
        prepareRitual(reviver, server.join("Ghost"));
        useOnAltar(reviver, 0);
        assertTrue(useOnAltar(reviver, 1).contains("The revival ritual was cancelled by another plugin."));
        assertFalse(plugin.getSoulAltarManager().hasActiveRitual());
        assertTrue(plugin.getSoulAltarManager().isCharged());
        assertNotNull(reviver.getInventory().getItem(1));
    }

    @Test
    void cancellingTheGraveSpawnDropsASoulHeadInstead() {
        // With no grave, a soul head is dropped as an item entity in the world instead.
        events.cancel = SoulGraveSpawnEvent.class;
        Player player = server.join("Ghost");
        finalDeath(player);
        assertTrue(plugin.getSoulGraveManager().getAllGraves().isEmpty());
        assertTrue(BoundHeadItem.isSoulHead(entities(Item.class).get(0).getItemStack()));
    }
}
