/*
 * Shows each player's life count in the tab list through a dummy objective named lives on the
 * server's main scoreboard. init must run before update, which writes the score under the player's
 * name. remove resets every score for that name on the main scoreboard, not only the lives score.
 */
package jalrilix.LifeTab;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class LifeScoreboard {

    private static Objective livesObjective;

    public static void init() {
        Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();

        // Reuses a lives objective that already exists, so the same name is never registered
        // twice.
        livesObjective = board.getObjective("lives");

        if (livesObjective == null) {
            livesObjective =
                    board.registerNewObjective(
                            "lives",
                            Criteria.DUMMY,
                            "❤"
                    );
        }

        livesObjective.setDisplaySlot(DisplaySlot.PLAYER_LIST);
    }

    public static void update(Player player, int lives) {
        livesObjective.getScore(player.getName()).setScore(lives);
    }

    public static void remove(Player player) {
        Bukkit.getScoreboardManager()
                .getMainScoreboard()
                .resetScores(player.getName());
    }
}
