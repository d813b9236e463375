// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

/** Numbered slots; an empty slot holds null. Stacks hold at most 64. */
public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }
    public int getSize() { return items.length; }
    public String getTitle() { return title; }
    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getType() == Material.AIR ? null : item;
    }

    public ItemStack[] getContents() { return items.clone(); }

    public void clear() { Arrays.fill(items, null); }

    /** Fills matching stacks first, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            int rest = stacks[n].getAmount();
            for (int i = 0; i < items.length && rest > 0; i++) {
                if (items[i] != null && items[i].isSimilar(stacks[n])) {
                    // Every stack is capped at 64, while Bukkit also keeps to each material's own
                    // stack size, such as 16 or 1.
                    int add = Math.min(rest, Math.max(0, 64 - items[i].getAmount()));
                    items[i].setAmount(items[i].getAmount() + add);
                    rest -= add;
                }
            }
            for (int i = 0; i < items.length && rest > 0; i++) {
                if (items[i] == null) {
                    items[i] = stacks[n].clone();
                    items[i].setAmount(Math.min(rest, 64));
                    rest -= items[i].getAmount();
                }
            }
            if (rest > 0) {
                ItemStack left = stacks[n].clone();
                left.setAmount(rest);
                leftover.put(n, left);
            }
        }
        return leftover;
    }
}
