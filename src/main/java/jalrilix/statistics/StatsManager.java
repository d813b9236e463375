/*
 * Keeps per-player statistics in a UUID-keyed map that lives only in memory, and turns game events
 * into counter increments on the matching PlayerStats. Each event method fetches the record
 * through getStats, which creates a zeroed record the first time a player is seen, and then bumps
 * one counter. showStats reads the same record back as colored chat lines.
 */
package jalrilix.statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import jalrilix.JalriLix;

public class StatsManager {

    private final JalriLix plugin;
    /**
     * Entries are added on first lookup and never removed, so the map grows by one for each
     * distinct player seen.
     */
    private final Map<UUID, PlayerStats> stats = new HashMap<>();

    public StatsManager(JalriLix plugin) {
        this.plugin = plugin;
    }

    public PlayerStats getStats(Player player) {
        if (player == null) {
            return null;
        }

        // Creates the record on first lookup, so a player with no recorded events still gets an
        // entry with all five counters at zero.
        return stats.computeIfAbsent(
                player.getUniqueId(),
                PlayerStats::new
        );
    }

    // Called when player loses last life
    public void onFinalDeath(Player player) {
        PlayerStats s = getStats(player);
        if (s != null) {
            s.incrementFinalDeaths();
        }
    }

    // Called when player is revived
    public void onRevive(Player player) {
        PlayerStats s = getStats(player);
        if (s != null) {
            s.incrementRevivals();
        }
    }

    // Called when a revival fails
    public void onFailedRevival(Player player) {
        PlayerStats s = getStats(player);
        if (s != null) {
            s.incrementFailedRevivals();
        }
    }

    // Called when lives are sacrificed
    public void onLifeSacrifice(Player player, int amount) {
        PlayerStats s = getStats(player);
        if (s != null) {
            s.incrementLivesSacrificed(amount);
        }
    }

    // Called when a soul fragment is recovered
    public void onSoulFragmentRecovered(Player player) {
        PlayerStats s = getStats(player);
        if (s != null) {
            s.incrementSoulFragmentsRecovered();
        }
    }

    // Command output
    public void showStats(CommandSender sender, Player player) {
        PlayerStats s = getStats(player);
        // Reached only for a null player, because any non-null player gets a record; a newcomer
        // therefore sees five lines of zeros, not this message.
        if (s == null) {
            sender.sendMessage("§cNo stats found.");
            return;
        }

        sender.sendMessage("§6Stats for " + player.getName());
        sender.sendMessage("§7Final deaths: §f" + s.getFinalDeaths());
        sender.sendMessage("§7Revivals: §f" + s.getRevivals());
        sender.sendMessage("§7Failed revivals: §f" + s.getFailedRevivals());
        sender.sendMessage("§7Lives sacrificed: §f" + s.getLivesSacrificed());
        sender.sendMessage("§7Soul fragments recovered: §f" + s.getSoulFragmentsRecovered());
    }
}
