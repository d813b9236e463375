/*
 * Cancels block interaction and melee damage whenever the acting player is a ghost. It asks the
 * shared ghost state manager at event time, so nothing is cached here.
 */
package jalrilix.ghost;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Keeps ghosts out of the world: they can neither interact with it nor attack.
 */
public class GhostInteractionListener implements Listener {
    private final GhostStateManager ghostStateManager;

    public GhostInteractionListener(GhostStateManager ghostStateManager) {
        this.ghostStateManager = ghostStateManager;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (ghostStateManager.isGhost(event.getPlayer())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onAttack(EntityDamageByEntityEvent event) {
        // Only a Player damager is checked, so damage from other entities passes, and damage dealt
        // to a ghost is not blocked here.
        if (event.getDamager() instanceof Player damager && ghostStateManager.isGhost(damager)) {
            event.setCancelled(true);
        }
    }
}
