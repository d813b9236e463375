package jalrilix.items;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handles crafting of the Reviving Star.
 *
 * Registers the shaped recipe; CraftListener replaces its result with the
 * star built by craftFromHead.
 */

public class RevivingStarRecipe {

	/** The registered recipe's key; CraftListener changes the result of this recipe alone. */
	static NamespacedKey KEY;

	/**
	 * The registered result is a plain Nether Star. CraftListener swaps in the bound star when the
	 * head has an owner.
	 */
	public static void register(JavaPlugin plugin) {

		KEY = new NamespacedKey(plugin, "reviving_star");

		ItemStack result = new ItemStack(Material.NETHER_STAR);

		ShapedRecipe recipe = new ShapedRecipe(KEY, result);

		// Each craft consumes 4 echo shards in the corners, 4 nether stars on the edges and 1
		// player head in the centre.
		recipe.shape(
				"ENE",
				"NPN",
				"ENE"
		);

		recipe.setIngredient('E', Material.ECHO_SHARD);
		recipe.setIngredient('N', Material.NETHER_STAR);
		recipe.setIngredient('P', Material.PLAYER_HEAD);

		Bukkit.addRecipe(recipe);
	}

	/**
	 * Attempt to craft a Reviving Star from a player head.
	 *
	 * Validates:
	 * - Must be a player head
	 * - Head must have an owner (player UUID)
	 *
	 * @param head The player head item used in the recipe
	 * @return A Reviving Star item if successful, null otherwise
	 */
	public static ItemStack craftFromHead(ItemStack head) {

		if (head == null || head.getType() != Material.PLAYER_HEAD) {
			return null;
		}

		// Any player head qualifies as long as it has an owner, not only Soul Heads.
		if (!(head.getItemMeta() instanceof SkullMeta meta)) {
			return null;
		}

		OfflinePlayer owner = meta.getOwningPlayer();
		// An ownerless head cannot be bound, and null keeps the recipe's own result.
		if (owner == null) {
			return null;
		}

		return RevivingStar.create(owner.getUniqueId());
	}
}
