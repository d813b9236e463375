/*
 * Tests the single Soul Altar. Placing the altar item registers its location and saves it in
 * config.yml, and a second altar is refused. Only an admin can break it, explosions and pistons
 * leave it in place, and the enabled setting blocks placement. The saved location survives a
 * restart only while its block remains. Each case acts through the test server and reads the altar
 * manager, the world's blocks and the saved config.
 */
package jalrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import jalrilix.altar.SoulAltarItem;

class SoulAltarTest extends PluginTestBase {

    /**
     * Gives one altar item and places it at (x, 64, 0), returning the text sent during the
     * placement.
     */
    private String placeAltar(Player player, int x) {
        server.give(player, SoulAltarItem.create(1));
        return out(() -> server.place(player, x, 64, 0));
    }

    @Test
    void placingAnAltarRegistersAndSavesIt() throws Exception {
        Player player = server.join("Builder");
        assertTrue(placeAltar(player, 3).contains("Soul Altar registered at this location."));
        assertEquals(3, plugin.getSoulAltarManager().getAltarLocation().getBlockX());
        // Coordinates are saved as doubles, so block x 3 is written as 3.0.
        assertTrue(read("config.yml").contains("x: 3.0"));
        assertTrue(placeAltar(player, 6).contains("Only one Soul Altar may exist at a time."));
        // The refusal cancels the place event, so the server never sets the block and (6, 64, 0)
        // stays AIR.
        assertEquals(Material.AIR, world().getTypeAt(6, 64, 0));
    }

    @Test
    void onlyAnAdminCanBreakTheAltar() {
        Player guest = server.join("Guest");
        Player admin = admin("Admin");
        placeAltar(guest, 3);
        assertTrue(out(() -> server.breakBlock(guest, 3, 64, 0)).contains("An ancient force protects this altar."));
        assertTrue(plugin.getSoulAltarManager().hasAltar());
        assertTrue(out(() -> server.breakBlock(admin, 3, 64, 0)).contains("Soul Altar removed."));
        assertFalse(plugin.getSoulAltarManager().hasAltar());
        assertEquals(Material.AIR, world().getTypeAt(3, 64, 0));
        assertNull(plugin.getConfig().getString("soul-altar.location.world"));
    }

    @Test
    void explosionsAndPistonsLeaveTheAltarWhereItIs() {
        placeAltar(server.join("Builder"), 3);
        // The blast at (3, 64, 1) reaches the altar one block away. The altar is kept, while (3,
        // 63, 0) below it still ends as AIR.
        server.explode(3, 64, 1);
        assertEquals(Material.LODESTONE, world().getTypeAt(3, 64, 0));
        assertEquals(Material.AIR, world().getTypeAt(3, 63, 0));
        // false means the piston event was cancelled, so the block is not pushed.
        assertFalse(server.piston(3, 64, 0));
        assertEquals(Material.LODESTONE, world().getTypeAt(3, 64, 0));
        assertTrue(plugin.getSoulAltarManager().hasAltar());
    }

    @Test
    void disabledAltarsCannotBePlaced() {
        plugin.getConfig().set("soul-altar.enabled", false);
        Player player = server.join("Builder");
        assertTrue(placeAltar(player, 3).contains("Soul Altars are disabled on this server."));
        assertEquals(Material.AIR, world().getTypeAt(3, 64, 0));
        assertFalse(plugin.getSoulAltarManager().hasAltar());
    }

    @Test
    void theAltarComesBackAfterARestartUnlessItsBlockIsGone() throws Exception {
        placeAltar(server.join("Builder"), 3);
        restart();
        assertEquals(3, plugin.getSoulAltarManager().getAltarLocation().getBlockX());
        // Setting the block directly fires no break event, so only the next restart finds the
        // altar gone and clears its saved location.
        world().getBlockAt(3, 64, 0).setType(Material.AIR);
        restart();
        assertFalse(plugin.getSoulAltarManager().hasAltar());
        assertFalse(plugin.getConfig().contains("soul-altar.location.world"));
    }
}
