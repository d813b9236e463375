// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.inventory;

import java.util.Arrays;

/** A crafting grid: slot 0 is the result, slots 1 to 9 the matrix. */
public class CraftingInventory extends Inventory {

    public CraftingInventory(ItemStack[] matrix, ItemStack result) {
        super(null, 10, "Crafting");
        setResult(result);
        for (int i = 0; i < matrix.length; i++) setItem(i + 1, matrix[i]);
    }

    public ItemStack[] getMatrix() { return Arrays.copyOfRange(getContents(), 1, 10); }

    public ItemStack getResult() { return getItem(0); }

    public void setResult(ItemStack result) { setItem(0, result); }
}
