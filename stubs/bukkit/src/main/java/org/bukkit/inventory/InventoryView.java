// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/** An inventory a player has open. */
public class InventoryView {

    private final Inventory top;
    private final Player player;

    public InventoryView(Inventory top, Player player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() { return top; }

    public Player getPlayer() { return player; }
}
