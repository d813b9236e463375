/*
 * Follows a player through a final death. The event and stat are recorded, and a soul grave is
 * built, or a soul head is dropped when graves are off. The player becomes a ghost, and becomes
 * one again after respawning with no lives.
 */
package jalrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import jalrilix.api.JalriLixAPI;
import jalrilix.events.PlayerFinalDeathEvent;
import jalrilix.items.BoundHeadItem;

class FinalDeathTest extends PluginTestBase {

    @Test
    void aFinalDeathLeavesASoulGraveAndAGhost() throws Exception {
        Player player = server.join("Ghost");
        finalDeath(player);
        assertEquals(player, events.of(PlayerFinalDeathEvent.class).get(0).getPlayer());
        assertEquals(1, plugin.getStatsManager().getStats(player).getFinalDeaths());
        // The first safe floor block next to spawn is (-1, 63, -1); the head stands on it.
        assertEquals(Material.PLAYER_HEAD, world().getTypeAt(-1, 64, -1));
        // The head block is owned by the dead player, its hologram armor stand carries the grave
        // name, and the grave is persisted to graves.yml.
        assertEquals(player.getUniqueId(), world().getOwnerAt(-1, 64, -1));
        assertEquals("§6Soul Grave of Ghost", entities(ArmorStand.class).get(0).getCustomName());
        assertTrue(read("graves.yml").contains(player.getUniqueId() + ":"));
        assertTrue(JalriLixAPI.isGhost(player));
        assertEquals(GameMode.ADVENTURE, player.getGameMode());
    }

    @Test
    void withoutSoulGravesASoulHeadDropsInstead() {
        // Changing the config in memory is enough, because the setting is read at death time.
        plugin.getConfig().set("soul-graves.enabled", false);
        Player player = server.join("Ghost");
        finalDeath(player);
        assertTrue(plugin.getSoulGraveManager().getAllGraves().isEmpty());
        Item dropped = entities(Item.class).get(0);
        assertTrue(BoundHeadItem.isSoulHead(dropped.getItemStack()));
        assertTrue(JalriLixAPI.isGhost(player));
    }

    @Test
    void aRespawnWithNoLivesBecomesAGhostAgain() {
        Player player = server.join("Ghost");
        finalDeath(player);
        // Clearing ghost state by hand and moving away shows that the respawn path restores it. It
        // is not back after one tick but is after two, with the anchor at x 0.5 rather than the
        // pre-respawn spot at 40.
        plugin.getGhostStateManager().removeGhost(player);
        player.teleport(world().getBlockAt(40, 64, 40).getLocation());
        server.respawn(player);
        server.tick(1);
        assertFalse(JalriLixAPI.isGhost(player));
        server.tick(1);
        assertTrue(JalriLixAPI.isGhost(player));
        assertNotNull(plugin.getGhostStateManager().getAnchor(player));
        assertEquals(0.5, plugin.getGhostStateManager().getAnchor(player).getX());
    }
}
