// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.block;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class Skull extends BlockState {

    private UUID owner;

    public Skull(Block block) {
        super(block);
        owner = block.getWorld().getOwnerAt(block.getX(), block.getY(), block.getZ());
    }

    public OfflinePlayer getOwningPlayer() { return owner == null ? null : Bukkit.getOfflinePlayer(owner); }

    public void setOwningPlayer(OfflinePlayer player) { owner = player == null ? null : player.getUniqueId(); }

    /**
     * Always true here; Bukkit's unforced update fails if the block's type changed.
     */
    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        Block b = getBlock();
        b.getWorld().setOwnerAt(b.getX(), b.getY(), b.getZ(), owner);
        return true;
    }
}
