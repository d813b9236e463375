// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** A view of one position in a world; the world keeps the type. */
public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Material getType() { return world.getTypeAt(x, y, z); }
    public void setType(Material type) { world.setTypeAt(x, y, z, type); }

    /** There is no physics in the stand-in, so applyPhysics changes nothing. */
    public void setType(Material type, boolean applyPhysics) { setType(type); }

    /** No material of this world is a liquid. */
    public boolean isLiquid() { return false; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }

    public BlockState getState() {
        Material type = getType();
        return type == Material.PLAYER_HEAD || type == Material.PLAYER_WALL_HEAD ? new Skull(this) : new BlockState(this);
    }
}
