/*
 * Tests the grave a final death leaves: a head marker with an armour stand, and an inventory
 * titled after the dead player whose slot 10 holds the Soul Fragment and slot 16 the bound head.
 * Taking both and closing removes the marker, the stand and the player's entry in graves.yml, but
 * not the block under the grave. Leaving either item keeps the grave. Glass panes cannot be taken,
 * the marker cannot be broken, and graves come back with their contents after a restart.
 */
package jalrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import jalrilix.items.BoundHeadItem;
import jalrilix.items.SoulFragmentItem;

/** The grave of Ghost stands on (-1, 63, -1); its head marker is at (-1, 64, -1). */
class SoulGraveTest extends PluginTestBase {

    private Player ghost;
    private Player looter;

    private void graveOfGhost() {
        ghost = server.join("Ghost");
        looter = server.join("Looter");
        finalDeath(ghost);
    }

    @Test
    void takingHeadAndFragmentFromTheGraveRemovesIt() throws Exception {
        // The grave stands on a player's chest, which outlasts it.
        world().getBlockAt(-1, 63, -1).setType(Material.CHEST);
        graveOfGhost();
        server.click(looter, -1, 64, -1);
        Inventory barrel = looter.getOpenInventory().getTopInventory();
        assertEquals("Soul Grave of Ghost", barrel.getTitle());
        assertTrue(server.take(looter, 10));
        assertTrue(server.take(looter, 16));
        server.close(looter);
        // The two takes land in the looter's slots 0 and 1 in the order taken: fragment, then
        // head.
        assertEquals(ghost.getUniqueId(), SoulFragmentItem.getOwner(looter.getInventory().getItem(0)));
        assertTrue(BoundHeadItem.isSoulHead(looter.getInventory().getItem(1)));
        assertTrue(plugin.getSoulGraveManager().getGrave(ghost.getUniqueId()).isEmpty());
        assertEquals(Material.AIR, world().getTypeAt(-1, 64, -1));
        assertEquals(Material.CHEST, world().getTypeAt(-1, 63, -1));
        assertTrue(entities(ArmorStand.class).isEmpty());
        assertFalse(read("graves.yml").contains(ghost.getUniqueId().toString()));
    }

    @Test
    void panesStayAndAGraveWithItsHeadLeftStays() {
        graveOfGhost();
        server.click(looter, -1, 64, -1);
        // Slot 0 is a glass pane. Its click event is cancelled, so take returns false and the pane
        // stays.
        assertFalse(server.take(looter, 0));
        assertEquals(Material.GLASS_PANE, looter.getOpenInventory().getTopInventory().getItem(0).getType());
        assertTrue(server.take(looter, 10));
        server.close(looter);
        // Only the fragment was taken, and the head left in slot 16 keeps the grave.
        assertTrue(plugin.getSoulGraveManager().getGrave(ghost.getUniqueId()).isPresent());
    }

    @Test
    void theMarkerCannotBeBroken() {
        graveOfGhost();
        // breakBlock returns false when the break event is cancelled, so the head stays. Breaking
        // (5, 63, 5) shows that other blocks can still be broken.
        String said = out(() -> assertFalse(server.breakBlock(looter, -1, 64, -1)));
        assertTrue(said.contains("This grave marker cannot be broken."));
        assertEquals(Material.PLAYER_HEAD, world().getTypeAt(-1, 64, -1));
        assertTrue(server.breakBlock(looter, 5, 63, 5));
    }

    @Test
    void gravesComeBackAfterARestart() throws Exception {
        graveOfGhost();
        restart();
        assertTrue(plugin.getSoulGraveManager().getGrave(ghost.getUniqueId()).isPresent());
        assertEquals(Material.PLAYER_HEAD, world().getTypeAt(-1, 64, -1));
        // Exactly one stand remains after the restart, so reloading does not add a second one.
        assertEquals(1, entities(ArmorStand.class).size());
        Player later = server.join("Later");
        server.click(later, -1, 64, -1);
        Inventory barrel = later.getOpenInventory().getTopInventory();
        assertNotNull(barrel.getItem(10));
        assertTrue(BoundHeadItem.isSoulHead(barrel.getItem(16)));
        // The restored contents keep their slots, and 11 is still empty.
        assertNull(barrel.getItem(11));
    }
}
