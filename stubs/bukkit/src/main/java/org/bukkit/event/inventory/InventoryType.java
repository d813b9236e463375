// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.event.inventory;

public enum InventoryType {
    BARREL(27);

    private final int size;

    InventoryType(int size) {
        this.size = size;
    }

    public int getDefaultSize() { return size; }
}
