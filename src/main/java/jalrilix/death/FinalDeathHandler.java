/*
 * Puts a player into spectator mode through one static call.
 */
package jalrilix.death;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class FinalDeathHandler {

    public static void handle(Player player) {
        player.setGameMode(GameMode.SPECTATOR);
    }
}
