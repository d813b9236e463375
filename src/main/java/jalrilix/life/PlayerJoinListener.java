package jalrilix.life;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import jalrilix.LifeTab.LifeScoreboard;
import jalrilix.LifeTab.LifeTabColor;
import jalrilix.JalriLix;

public class PlayerJoinListener implements Listener {

    private final JalriLix plugin;
    private final LifeManager lifeManager;

    public PlayerJoinListener(JalriLix plugin, LifeManager lifeManager) {
        this.plugin = plugin;
        this.lifeManager = lifeManager;
    }

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		// getLives also initialises and saves default lives for a first-time player. Only the
		// tablist and scoreboard are refreshed here, and game mode is left as it is.
		Player player = event.getPlayer();
		// Load (and initialize) lives from storage/config.
		int lives = lifeManager.getLives(player);

		// Apply tablist color.
		LifeTabColor.update(player, lives);

		// Apply colored scoreboard.
		LifeScoreboard.update(player, lives);

        // Runs on every join by an op or a holder of jalrilix.admin.
        if (player.isOp() || player.hasPermission("jalrilix.admin")) {
            plugin.broadcastAdminAnnouncement();
        }
	}
}
