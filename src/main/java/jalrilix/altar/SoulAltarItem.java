/*
 * Creates and recognises the Soul Altar item, a lodestone stack with a display name, lore and a
 * BYTE flag under SOUL_ALTAR_ITEM_KEY. isSoulAltar checks only the material and whether the flag
 * is present. A renamed stack therefore still counts, while a plain lodestone does not.
 */
package jalrilix.altar;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

import jalrilix.JalriLix;

public class SoulAltarItem {

    public static ItemStack create(int amount) {
        // Amounts below 1, such as 0 or -3, become a single item.
        ItemStack item = new ItemStack(Material.LODESTONE, Math.max(1, amount));

        ItemMeta meta = item.getItemMeta();

        if (meta == null) {
            return item;
        }

        meta.setDisplayName("§6Soul Altar");

        meta.setLore(
                List.of(
                        "§7A sacred altar capable of",
                        "§7restoring lost souls."
                )
        );

        // Only the presence of this entry is checked later; its value of 1 is never read.
        meta.getPersistentDataContainer().set(
                JalriLix.SOUL_ALTAR_ITEM_KEY,
                PersistentDataType.BYTE,
                (byte) 1
        );

        item.setItemMeta(meta);

        return item;
    }

    public static boolean isSoulAltar(ItemStack item) {
        if (item == null) {
            return false;
        }

        if (item.getType() != Material.LODESTONE) {
            return false;
        }

        if (!item.hasItemMeta()) {
            return false;
        }

        return item.getItemMeta()
                .getPersistentDataContainer()
                .has(
                        JalriLix.SOUL_ALTAR_ITEM_KEY,
                        PersistentDataType.BYTE
                );
    }
}
