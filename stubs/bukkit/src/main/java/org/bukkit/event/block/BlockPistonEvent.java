// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.event.block;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public abstract class BlockPistonEvent extends Event implements Cancellable {

    private final Block block;
    private final List<Block> blocks;
    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    protected BlockPistonEvent(Block block, List<Block> blocks) {
        this.block = block;
        this.blocks = new ArrayList<>(blocks);
    }

    public Block getBlock() { return block; }

    /** The blocks the piston moves. */
    public List<Block> getBlocks() { return blocks; }
}
