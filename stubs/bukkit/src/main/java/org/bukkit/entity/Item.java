// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** A dropped item lying in the world. */
public class Item extends Entity {

    private final ItemStack item;

    public Item(Location location, ItemStack item) {
        super(UUID.randomUUID(), location);
        this.item = item;
    }

    public ItemStack getItemStack() { return item.clone(); }
}
