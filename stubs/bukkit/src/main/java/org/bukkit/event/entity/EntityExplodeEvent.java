// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.event.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityExplodeEvent extends Event implements Cancellable {

    private final List<Block> blocks;
    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    public EntityExplodeEvent(List<Block> blocks) {
        this.blocks = new ArrayList<>(blocks);
    }

    /** The event's own list: a block a handler removes from it is spared. */
    public List<Block> blockList() { return blocks; }
}
