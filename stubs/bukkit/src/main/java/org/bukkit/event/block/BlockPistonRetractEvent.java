// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

public class BlockPistonRetractEvent extends BlockPistonEvent {

    public BlockPistonRetractEvent(Block block, List<Block> blocks) {
        super(block, blocks);
    }
}
