package jalrilix.items;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

import jalrilix.JalriLix;

/**
 * Reviving Star:
 * - Nether Star
 * - Bound to a specific owner UUID via PDC: REVIVE_TARGET_KEY
 */
public class RevivingStar {

	/**
	 * Create a Reviving Star for the given owner.
	 */
	public static ItemStack create(UUID target) {
		// Binding lives only in the PDC string under REVIVE_TARGET_KEY. The name in the lore is
		// for display, and getTarget never reads it.
		ItemStack star = new ItemStack(Material.NETHER_STAR);

		ItemMeta meta = star.getItemMeta();
		// A star returned here carries no binding, so getTarget gives null for it.
		if (meta == null) {
			return star;
		}

		OfflinePlayer player = Bukkit.getOfflinePlayer(target);
		String name = (player.getName() != null) ? player.getName() : "Unknown";

		// Display info
		meta.setDisplayName("§dReviving Star");
		meta.setLore(List.of(
				"§7Bound to:",
				"§5" + name
		));

		// Store the bound UUID
		meta.getPersistentDataContainer().set(
				JalriLix.REVIVE_TARGET_KEY,
				PersistentDataType.STRING,
				target.toString()
		);

		star.setItemMeta(meta);
		return star;
	}

	/**
	 * Get the UUID this Reviving Star is bound to.
	 *
	 * @return the UUID of the player this star belongs to, or null if none is stored
	 */
	public static UUID getTarget(ItemStack item) {
		if (item == null || !item.hasItemMeta()) {
			return null;
		}

		String raw = item.getItemMeta().getPersistentDataContainer().get(
				JalriLix.REVIVE_TARGET_KEY,
				PersistentDataType.STRING
		);

		// A malformed stored value throws IllegalArgumentException here instead of returning null.
		return (raw == null) ? null : UUID.fromString(raw);
	}
}
