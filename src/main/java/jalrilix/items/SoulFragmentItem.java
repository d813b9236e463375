package jalrilix.items;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

import jalrilix.JalriLix;

/**
 * A ghast tear tagged with its owner's UUID and name in the PDC.
 */
public class SoulFragmentItem {

	/**
	 * Create a Soul Fragment item marked with the owning player's UUID.
	 * Amount defaults to 1 if <=0 is supplied.
	 */
	public static ItemStack create(UUID owner, int amount) {
		// Zero or negative amounts become 1, for example -3 gives a stack of 1.
		ItemStack frag = new ItemStack(Material.GHAST_TEAR, Math.max(1, amount));
		ItemMeta meta = frag.getItemMeta();
		if (meta == null) return frag;

		// Stays null for a null owner or an owner with no known name. The lore then shows
		// "Unknown" while the PDC stores "".
		String ownerName = null;
		if (owner != null) {
			try {
				ownerName = Bukkit.getOfflinePlayer(owner).getName();
			} catch (Exception ignored) {
				ownerName = "Unknown";
			}
		}

		String display = "Soul Fragment";
		String loreLine = "The lingering essence of " + (ownerName == null ? "Unknown" : ownerName) + "'s soul.";

		meta.setDisplayName(display);
		meta.setLore(List.of(loreLine));
		// A null owner is stored as "", which getOwner fails to parse and reports as null.
		meta.getPersistentDataContainer().set(
				JalriLix.SOUL_GRAVE_OWNER_KEY,
				PersistentDataType.STRING,
				owner == null ? "" : owner.toString()
		);
		// store owner name alongside the UUID
		meta.getPersistentDataContainer().set(
				JalriLix.SOUL_FRAGMENT_OWNER_NAME_KEY,
				PersistentDataType.STRING,
				ownerName == null ? "" : ownerName
		);

		frag.setItemMeta(meta);
		return frag;
	}

	/**
	 * Get the owner UUID stored on the given Soul Fragment item or null
	 * if the item is not a valid Soul Fragment or the UUID is missing.
	 */
	public static UUID getOwner(ItemStack item) {
		// Missing or unparsable values both give null, so callers cannot tell them apart.
		if (item == null || !item.hasItemMeta()) return null;
		String raw = item.getItemMeta().getPersistentDataContainer().get(
				JalriLix.SOUL_GRAVE_OWNER_KEY,
				PersistentDataType.STRING
		);
		if (raw == null) return null;
		try {
			return UUID.fromString(raw);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the stored owner name if present on the item.
	 */
	public static String getOwnerName(ItemStack item) {
		// May return "" for a fragment made without a known name. Null means the key is absent.
		if (item == null || !item.hasItemMeta()) return null;
		return item.getItemMeta().getPersistentDataContainer().get(
				JalriLix.SOUL_FRAGMENT_OWNER_NAME_KEY,
				PersistentDataType.STRING
		);
	}
}
