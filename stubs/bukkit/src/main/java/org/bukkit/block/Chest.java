// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface Chest extends InventoryHolder {

    Block getBlock();
}
