// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.inventory;

/** Something the server crafts; a CraftItemEvent names the one being crafted. */
public interface Recipe {
}
