// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;

/**
 * Unlike Bukkit's, this event does not extend InventoryClickEvent, so it carries no click details.
 */
public class CraftItemEvent extends Event implements Cancellable {

    private final Recipe recipe;
    private final CraftingInventory inventory;
    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    public CraftItemEvent(Recipe recipe, CraftingInventory inventory) {
        this.recipe = recipe;
        this.inventory = inventory;
    }

    public Recipe getRecipe() { return recipe; }

    public CraftingInventory getInventory() { return inventory; }
}
