/*
 * Gives other plugins static, null-tolerant access to JalriLix. Every call fetches the running
 * plugin instance through getPlugin and forwards to one of its managers. When the plugin instance
 * is null, or the player argument is null, the life and ghost queries return 0 or false and the
 * setters do nothing instead of throwing. The manager getters return the plugin's own manager
 * objects, or null when the plugin is absent.
 */
package jalrilix.api;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

import jalrilix.JalriLix;
import jalrilix.altar.SoulAltarManager;
import jalrilix.ghost.GhostStateManager;
import jalrilix.graves.SoulGraveManager;
import jalrilix.life.LifeManager;
import jalrilix.statistics.StatsManager;

public class JalriLixAPI {

    public static JalriLix getPlugin() {
        return JalriLix.getInstance();
    }

    /**
     * The manager is looked up again on every call rather than cached, so it follows whatever
     * instance getInstance currently returns.
     */
    private static LifeManager getManager() {
        JalriLix plugin = getPlugin();
        return plugin == null ? null : plugin.getLifeManager();
    }

    public static boolean isEnabled() {
        return getPlugin() != null;
    }

    public static int getLives(Player player) {
        LifeManager manager = getManager();
        if (manager == null || player == null) return 0;
        return manager.getLives(player);
    }

    public static void setLives(Player player, int amount) {
        LifeManager manager = getManager();
        if (manager == null || player == null) return;
        manager.setLives(player, amount);
    }

    public static boolean isFinalDeath(Player player) {
        LifeManager manager = getManager();
        // Short-circuits to false when either the manager or the player is null, so isFinalDeath
        // is only reached with both present.
        return manager != null && player != null && manager.isFinalDeath(player);
    }

    public static void revive(Player player) {
        LifeManager manager = getManager();
        if (manager == null || player == null) return;
        manager.revivePlayer(player);
    }

    public static boolean isGhost(Player player) {
        JalriLix plugin = getPlugin();
        GhostStateManager ghostStateManager = plugin == null ? null : plugin.getGhostStateManager();
        return ghostStateManager != null && player != null && ghostStateManager.isGhost(player);
    }

    public static SoulGraveManager getSoulGraveManager() {
        JalriLix plugin = getPlugin();
        return plugin == null ? null : plugin.getSoulGraveManager();
    }

    public static SoulAltarManager getSoulAltarManager() {
        JalriLix plugin = getPlugin();
        return plugin == null ? null : plugin.getSoulAltarManager();
    }

    public static StatsManager getStatsManager() {
        JalriLix plugin = getPlugin();
        return plugin == null ? null : plugin.getStatsManager();
    }

    /**
     * Registers the listener with this plugin as its owner. A null plugin or a null listener is
     * ignored silently.
     */
    public static void registerListener(Listener listener) {
        JalriLix plugin = getPlugin();
        if (plugin == null || listener == null) return;
        Bukkit.getPluginManager().registerEvents(listener, plugin);
    }
}
