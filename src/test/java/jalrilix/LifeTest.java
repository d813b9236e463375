/*
 * Checks the life count: the first-join default saved to players.yml, and the tab-list colour and
 * lives scoreboard objective that follow it. It also checks one life lost per death with a loss
 * event, the floor at zero, and ghost state tied to zero lives.
 */
package jalrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import jalrilix.api.JalriLixAPI;
import jalrilix.events.PlayerFinalDeathEvent;
import jalrilix.events.PlayerLifeLossEvent;

class LifeTest extends PluginTestBase {

    private int score(Player player) {
        // Reads the lives objective on the main scoreboard, keyed by player name.
        return Bukkit.getScoreboardManager().getMainScoreboard().getObjective("lives").getScore(player.getName()).getScore();
    }

    @Test
    void aFirstJoinGetsTheDefaultLivesSavedAndShown() throws Exception {
        plugin.getConfig().set("lives.default", 5);
        Player player = server.join("Newcomer");
        assertEquals(5, JalriLixAPI.getLives(player));
        assertTrue(read("players.yml").contains(player.getUniqueId() + ": 5"));
        assertEquals("§aNewcomer", player.getPlayerListName());
        assertEquals(5, score(player));
    }

    @Test
    void theTabListColourFollowsTheLivesLeft() {
        Player player = server.join("Steve");
        // The index is the life count, so 0 is dark grey, 1 red, 2 yellow and 3 green; counting
        // down from 3 checks each colour and score.
        List<String> colours = List.of("§8", "§c", "§e", "§a");
        for (int lives = 3; lives >= 0; lives--) {
            plugin.getLifeManager().setLives(player, lives);
            assertEquals(colours.get(lives) + "Steve", player.getPlayerListName());
            assertEquals(lives, score(player));
        }
    }

    @Test
    void aDeathTakesOneLifeAndReportsWhatIsLeft() {
        Player player = server.join("Steve");
        // One death from 3 leaves 2, reported as remaining lives, with no final death, no grave
        // and no game-mode change.
        server.die(player);
        assertEquals(2, JalriLixAPI.getLives(player));
        List<PlayerLifeLossEvent> losses = events.of(PlayerLifeLossEvent.class);
        assertEquals(1, losses.size());
        assertEquals(2, losses.get(0).getRemainingLives());
        assertTrue(events.of(PlayerFinalDeathEvent.class).isEmpty());
        assertTrue(plugin.getSoulGraveManager().getAllGraves().isEmpty());
        assertEquals(GameMode.SURVIVAL, player.getGameMode());
    }

    @Test
    void livesNeverGoBelowZeroAndRaisingThemFiresNoLoss() {
        Player player = server.join("Steve");
        // A negative amount is clamped to 0, which makes a ghost. Adding 2 clears it again, and
        // the only loss event recorded is the one from the set.
        plugin.getLifeManager().setLives(player, -2);
        assertEquals(0, JalriLixAPI.getLives(player));
        assertTrue(JalriLixAPI.isGhost(player));
        plugin.getLifeManager().addLife(player, 2);
        assertEquals(1, events.of(PlayerLifeLossEvent.class).size());
        assertFalse(JalriLixAPI.isGhost(player));
        assertEquals(GameMode.SURVIVAL, player.getGameMode());
    }
}
