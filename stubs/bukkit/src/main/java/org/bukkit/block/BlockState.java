// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.block;

public class BlockState {

    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }

    /** Writes this state back to the block; a plain state holds nothing beyond the type. */
    public boolean update(boolean force, boolean applyPhysics) { return true; }
}
