package jalrilix.items;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * "Soul Head" item for a player.
 *
 * Key points:
 * - It is a PLAYER_HEAD with the correct owner (UUID).
 * - Cannot be placed (CraftListener cancels the BlockPlaceEvent).
 */
public class BoundHeadItem {

	/**
	 * Builds a head owned by target. isSoulHead matches this exact name prefix and grave lore
	 * line, so changing either text here stops existing and new heads from being recognised.
	 */
	public static ItemStack create(UUID target) {
		ItemStack head = new ItemStack(Material.PLAYER_HEAD);

		if (head.getItemMeta() instanceof SkullMeta meta) {
			OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(target);
			meta.setOwningPlayer(offlinePlayer);

			// getName() is null for a UUID the server has no name for, and the head is then
			// labelled "Unknown".
			String name = offlinePlayer.getName() != null ? offlinePlayer.getName() : "Unknown";

			meta.setDisplayName("§cSoul Head of " + name);
			meta.setLore(List.of(
					"§7A bound soul head of " + name,
					"§8Kept safe within the Soul Grave."
			));

			head.setItemMeta(meta);
		}

		return head;
	}

	/**
	 * Used for anything that needs to know "this is a Soul Head".
	 */
	public static boolean isSoulHead(ItemStack item) {
		// Every check must pass, and matching is by text alone, so it must stay in step with the
		// strings written in create().
		if (item == null || item.getType() != Material.PLAYER_HEAD) {
			return false;
		}

		ItemMeta meta = item.getItemMeta();
		if (!(meta instanceof SkullMeta)) {
			return false;
		}

		if (!meta.hasDisplayName()) {
			return false;
		}

		String name = meta.getDisplayName();
		if (!name.startsWith("§cSoul Head of ")) {
			return false;
		}

		if (!meta.hasLore()) {
			return false;
		}

		// Require the in-world text marker to avoid treating normal heads as Soul Heads.
		return meta.getLore().stream().anyMatch(line -> line.contains("Kept safe within the Soul Grave."));
	}
}
