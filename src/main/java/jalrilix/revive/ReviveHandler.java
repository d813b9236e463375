/*
 * Bukkit listener for a two-step revive at a Soul Altar. Right-clicking the altar block with a
 * soul fragment charges the altar with the fragment owner's soul. Right-clicking it with a
 * reviving star for that same soul starts a ritual through ReviveManager. While a ritual is
 * active, damage to the reviver or the reviver moving onto another block cancels it, if the
 * manager's settings allow. The altar charge and the active session live in the two managers, so a
 * fragment must charge the altar before a star can be used.
 */
package jalrilix.revive;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

import jalrilix.altar.SoulAltarManager;
import jalrilix.items.RevivingStar;
import jalrilix.items.SoulFragmentItem;

public class ReviveHandler implements Listener {
    private final ReviveManager reviveManager;
    private final SoulAltarManager soulAltarManager;

    public ReviveHandler(ReviveManager reviveManager, SoulAltarManager soulAltarManager) {
        this.reviveManager = reviveManager;
        this.soulAltarManager = soulAltarManager;
    }

    @EventHandler
    public void onUse(PlayerInteractEvent event) {
        // Only right-clicks on a block go on; clicks in the air and left-clicks are ignored.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        // Bukkit can fire this event once for each hand, so keeping only the main hand stops one
        // click from being handled twice.
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }

        Block clicked = event.getClickedBlock();
        if (clicked == null || !soulAltarManager.isAltarBlock(clicked)) {
            return;
        }

        Player reviver = event.getPlayer();
        if (!soulAltarManager.isNearAltar(reviver)) {
            reviver.sendMessage("§cYou must stand near the registered Soul Altar.");
            return;
        }

        ItemStack item = event.getItem();
        UUID fragmentOwner = SoulFragmentItem.getOwner(item);
        UUID starTarget = RevivingStar.getTarget(item);
        // If the held item is neither kind, the event is left uncancelled and the altar block
        // keeps its normal right-click behaviour.
        if (fragmentOwner == null && starTarget == null) {
            return;
        }
        event.setCancelled(true);

        // The checks run in this order: altar busy, fragments enabled, enough lives, not the
        // reviver's own soul, then the owner is online and a ghost target. Any failure returns and
        // leaves the fragment in hand.
        if (fragmentOwner != null) {
            if (soulAltarManager.hasActiveRitual()) {
                reviver.sendMessage("§cThe Soul Altar is already busy.");
                return;
            }
            if (!reviveManager.soulFragmentsRequired()) {
                reviver.sendMessage("§cSoul fragments are not required.");
                return;
            }
            if (!reviveManager.hasEnoughLives(reviver)) {
                reviver.sendMessage("§cYou need at least one life to sacrifice.");
                return;
            }
            if (fragmentOwner.equals(reviver.getUniqueId())) {
                reviver.sendMessage("§cYou cannot bind your own soul.");
                return;
            }

            Player target = Bukkit.getPlayer(fragmentOwner);
            if (target == null || !reviveManager.isGhostTarget(target)) {
                reviver.sendMessage("§cThat soul cannot be revived.");
                return;
            }

            // The fragment is used up only when the altar accepts the charge.
            if (soulAltarManager.chargeAltar(reviver, fragmentOwner)) {
                consumeHeldItem(reviver);
                reviver.sendMessage("§dThe Soul Altar accepts the lost soul of §f" + target.getName() + "§d.");
                reviver.sendMessage("§7It is now charged with " + target.getName() + "'s soul.");
                reviver.getWorld().playSound(reviver.getLocation(), "minecraft:block.beacon.ambient", 1.0f, 0.8f);
                reviver.getWorld().spawnParticle(Particle.SOUL, clicked.getLocation().add(0.5, 1, 0.5), 30, 0.3, 0.5, 0.3, 0.02);
            } else {
                reviver.sendMessage("§cThe Soul Altar cannot accept that soul right now.");
            }
            // Returning here means an item that carries both a fragment owner and a star target is
            // always treated as a fragment.
            return;
        }

        if (starTarget != null) {
            if (soulAltarManager.hasActiveRitual()) {
                reviver.sendMessage("§cA ritual is already in progress.");
                return;
            }
            if (!soulAltarManager.isCharged()) {
                reviver.sendMessage("§cThe Soul Altar must be charged with a Soul Fragment first.");
                return;
            }

            // This is read only after isCharged has passed.
            UUID chargedTarget = soulAltarManager.getChargedTarget();
            if (!chargedTarget.equals(starTarget)) {
                reviver.sendMessage("§cThis Reviving Star does not match the soul currently charged in the altar.");
                return;
            }

            Player target = Bukkit.getPlayer(starTarget);
            // The charge is cleared when the charged soul is offline or can no longer be revived,
            // so the altar is not left tied to it. The star stays in hand.
            if (target == null || !reviveManager.isGhostTarget(target)) {
                reviver.sendMessage("§cThat soul cannot be revived.");
                soulAltarManager.clearCharge();
                return;
            }

            if (item == null) {
                reviver.sendMessage("§cReviving Star is missing.");
                return;
            }
            // The copy is taken before consumeHeldItem lowers the amount on the stack in hand, so
            // the ritual receives the star as it was.
            ItemStack starItem = item.clone();
            // Of the two callbacks, the first does nothing and the second clears the altar charge.
            boolean started = reviveManager.startRitual(
                    reviver,
                    target,
                    soulAltarManager.getAltarLocation(),
                    starItem,
                    () -> {
                    },
                    soulAltarManager::clearCharge
            );
            // If the ritual did not start, both the star and the altar charge stay as they were.
            if (started) {
                consumeHeldItem(reviver);
                soulAltarManager.clearCharge();
            }
        }
    }

    /**
     * Takes one item from the main hand, which is the hand the click came from, as checked in
     * onUse. For example, a stack of 3 becomes 2, and a stack of 1 empties the slot.
     */
    private void consumeHeldItem(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        int amount = item.getAmount();

        if (amount > 1) {
            item.setAmount(amount - 1);
            player.getInventory().setItemInMainHand(item);
        } else {
            player.getInventory().setItemInMainHand(null);
        }
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        // Damage to any entity that is not a player is ignored.
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        RitualSession session = reviveManager.getActiveSession();
        if (session == null) {
            return;
        }
        // Only damage to the reviver counts; hits on the target or on bystanders leave the ritual
        // running.
        if (player.equals(session.reviver) && reviveManager.cancelOnDamage()) {
            reviveManager.cancel("You were hit");
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        // The session check comes first, so a move costs little when no ritual is active.
        RitualSession session = reviveManager.getActiveSession();
        if (session == null) {
            return;
        }
        // Only the reviver stepping onto another block cancels the ritual; turning the head
        // alone does not.
        boolean changedBlock = event.getFrom().getBlockX() != event.getTo().getBlockX()
                || event.getFrom().getBlockY() != event.getTo().getBlockY()
                || event.getFrom().getBlockZ() != event.getTo().getBlockZ();
        if (changedBlock && event.getPlayer().equals(session.reviver) && reviveManager.cancelOnMove()) {
            reviveManager.cancel("You moved");
        }
    }
}
