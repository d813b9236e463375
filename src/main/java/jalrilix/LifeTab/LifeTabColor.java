/*
 * Colours a player's tab-list name by lives: 3 or more is green, 2 yellow, 1 red, and 0 or below
 * dark gray; for example, 5 lives shows green and -1 shows dark gray.
 */
package jalrilix.LifeTab;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class LifeTabColor {

    public static void update(Player player, int lives) {

        ChatColor color =
                lives >= 3 ? ChatColor.GREEN :
                        lives == 2 ? ChatColor.YELLOW :
                                lives == 1 ? ChatColor.RED :
                                        ChatColor.DARK_GRAY;

        player.setPlayerListName(
                color + player.getName()
        );
    }
}
