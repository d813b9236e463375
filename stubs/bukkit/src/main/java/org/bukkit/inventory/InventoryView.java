// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.inventory;

/** An inventory a player has open. */
public class InventoryView {

    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public Inventory getTopInventory() { return top; }
}
