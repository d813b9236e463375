/*
 * Checks what enabling and disabling do. The default config is written, the command answers as /r
 * and /revive, and the final-death mode is adjusted to the ghost setting. Ops get a delayed
 * announcement, and disabling clears grave holograms and writes lives.
 */
package jalrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class EnableTest extends PluginTestBase {

    @Test
    void enablingWritesTheConfigAndRegistersTheReviveCommand() {
        assertTrue(dataFile("config.yml").isFile());
        String help = console("/r help");
        assertTrue(help.contains("[Console] §6JalriLix commands"), help);
        assertTrue(help.contains("/r stats [player]"), help);
        assertTrue(console("/revive").contains("JalriLix commands"));
    }

    @Test
    void spectatorModeIsRewrittenToGhostOnlyWhileGhostsAreEnabled() throws Exception {
        // Stopping first lets the config on disk be rewritten before the next enable reads it.
        stopServer();
        String config = Files.readString(dataFile("config.yml").toPath());
        // While the flag above radius 30 is true, SPECTATOR is rewritten to GHOST in memory and in
        // the saved file; set to false, the mode is kept.
        Files.writeString(dataFile("config.yml").toPath(), config.replace("mode: GHOST", "mode: SPECTATOR"));
        startServer();
        assertEquals("GHOST", plugin.getConfig().getString("final-death.mode"));
        assertTrue(read("config.yml").contains("mode: GHOST"));

        stopServer();
        Files.writeString(dataFile("config.yml").toPath(), config.replace("mode: GHOST", "mode: SPECTATOR")
                .replace("enabled: true\n  radius: 30", "enabled: false\n  radius: 30"));
        startServer();
        assertEquals("SPECTATOR", plugin.getConfig().getString("final-death.mode"));
    }

    @Test
    void theAdminAnnouncementReachesOpsOnlyAfterTwentyTicks() {
        admin("Admin");
        server.join("Guest");
        // Nothing is sent in the first 19 ticks, and the 20th tick delivers the announcement to
        // the op only.
        assertFalse(out(() -> server.tick(19)).contains("JalriLix"));
        String announced = out(() -> server.tick(1));
        assertTrue(announced.contains("[Admin] §6✦ §dJalriLix §7v1.0.0 §6✦"), announced);
        assertFalse(announced.contains("[Guest]"), announced);
    }

    @Test
    void disablingRemovesGraveHologramsAndSavesLives() throws Exception {
        Player ghost = server.join("Ghost");
        Player alive = server.join("Alive");
        finalDeath(ghost);
        plugin.getLifeManager().removeLife(alive, 1);
        World world = world();
        assertEquals(1, entities(ArmorStand.class).size());
        // Deleting players.yml before stopping proves the file is written at disable: the ghost is
        // saved with 0 lives and the other player with 2 out of 3.
        Files.delete(dataFile("players.yml").toPath());
        stopServer();
        assertTrue(world.getEntities().isEmpty());
        String players = read("players.yml");
        assertTrue(players.contains(ghost.getUniqueId() + ": 0"), players);
        assertTrue(players.contains(alive.getUniqueId() + ": 2"), players);
    }
}
