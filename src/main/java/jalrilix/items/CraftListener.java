package jalrilix.items;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

/**
 * Controls crafting/interaction of JalriLix items.
 *
 * Responsibilities:
 * - Prevent placing the Soul Head (BoundHeadItem)
 * - Provide the actual crafting result for Reviving Star
 */
public class CraftListener implements Listener {

	/**
	 * Reacts to crafts of the Reviving Star recipe. The first head found in the grid decides whose
	 * star is produced.
	 */
	@EventHandler
	public void onCraft(CraftItemEvent event) {

		// Other recipes that take a player head, such as a firework star, keep their own result.
		if (!(event.getRecipe() instanceof ShapedRecipe recipe) || !RevivingStarRecipe.KEY.equals(recipe.getKey())) {
			return;
		}

		if (!(event.getInventory() instanceof CraftingInventory)) {
			return;
		}

		CraftingInventory inv = event.getInventory();
		ItemStack[] matrix = inv.getMatrix();

		if (matrix == null) {
			return;
		}

		ItemStack head = null;
		for (ItemStack item : matrix) {
			if (item == null) {
				continue;
			}

			if (item.getType() == Material.PLAYER_HEAD) {
				head = item;
				break;
			}
		}

		// With no head in the grid the recipe's own result is left untouched.
		if (head == null) {
			return;
		}

		// Handle Reviving Star recipe
		ItemStack result = RevivingStarRecipe.craftFromHead(head);
		// A head with no owner leaves the result as the recipe gave it.
		if (result == null) {
			return;
		}

		inv.setResult(result);
	}

	/**
	 * Prevent placing Soul Head items as blocks.
	 */
	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		ItemStack item = event.getItemInHand();

		// Cancelling stops the head becoming a block, so the item stays in hand.
		if (BoundHeadItem.isSoulHead(item)) {
			event.setCancelled(true);
			event.getPlayer().sendMessage("§cThis item cannot be placed.");
		}
	}
}
