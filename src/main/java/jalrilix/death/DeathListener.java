/*
 * Drives the final-death flow from player death and respawn events. Every death goes to the life
 * manager first. Only a final death fires PlayerFinalDeathEvent, records stats, leaves a soul
 * grave or a bound head, and schedules ghost state. Services come from the JalriLix singleton on
 * each event, and a null service skips its step.
 */
package jalrilix.death;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import jalrilix.JalriLix;
import jalrilix.events.PlayerFinalDeathEvent;
import jalrilix.items.BoundHeadItem;
import jalrilix.life.LifeManager;

public class DeathListener implements Listener {

    private final LifeManager lifeManager;
    private final JavaPlugin plugin;

    public DeathListener(JavaPlugin plugin, LifeManager lifeManager) {
        this.plugin = plugin;
        this.lifeManager = lifeManager;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();

        // Must run before isFinalDeath so that the check sees the life count after this death.
        lifeManager.handleDeath(player);

        if (!lifeManager.isFinalDeath(player)) {
            return;
        }

        PlayerFinalDeathEvent finalDeathEvent = new PlayerFinalDeathEvent(player);
        Bukkit.getPluginManager().callEvent(finalDeathEvent);

        JalriLix main = JalriLix.getInstance();

        if (main != null && main.getStatsManager() != null) {
            main.getStatsManager().onFinalDeath(player);
        }

        // Stays false when graves are off, a service is null, or createGrave returns false, so the
        // bound head drop below replaces the grave.
        boolean createdGrave = false;

        if (main != null
                && main.getConfigManager() != null
                && main.getConfigManager().soulGravesEnabled()
                && main.getSoulGraveManager() != null) {
            createdGrave = main.getSoulGraveManager().createGrave(player, player.getLocation());
        }

        if (!createdGrave) {
            ItemStack head = BoundHeadItem.create(player.getUniqueId());
            player.getWorld().dropItemNaturally(player.getLocation(), head);
        }

        applyGhostState(player, main);
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        JalriLix main = JalriLix.getInstance();
        // Covers a respawn at zero lives. The 2-tick delay runs the ghost setup after this event
        // has been handled, at the respawn location.
        if (main == null || main.getGhostStateManager() == null) {
            return;
        }

        if (lifeManager.getLives(player) <= 0 && main.getGhostStateManager().shouldUseGhostState()) {
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                // Online status and lives are checked again when the task runs, so a player who
                // was revived or who left in the meantime is skipped.
                if (player.isOnline() && lifeManager.getLives(player) <= 0) {
                    main.getGhostStateManager().applyGhost(player, event.getRespawnLocation());
                }
            }, 2L);
        }
    }

    private void applyGhostState(Player player, JalriLix main) {
        if (main == null || main.getGhostStateManager() == null) {
            return;
        }

        // Nothing is scheduled if the player still has lives or if ghost state is off.
        if (lifeManager.getLives(player) <= 0 && main.getGhostStateManager().shouldUseGhostState()) {
            // Ghost state is applied twice, 1 tick and 5 ticks after the death.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (player.isOnline() && lifeManager.getLives(player) <= 0) {
                    main.getGhostStateManager().applyGhost(player, player.getLocation());
                }
            }, 1L);

            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (player.isOnline() && lifeManager.getLives(player) <= 0) {
                    main.getGhostStateManager().applyGhost(player, player.getLocation());
                }
            }, 5L);
        }
    }
}
