// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit;

public enum Material {
    AIR(false), STONE(true), GRASS_BLOCK(true), LODESTONE(true), CHEST(true), BARREL(true),
    PLAYER_HEAD(false), PLAYER_WALL_HEAD(false), GLASS_PANE(true),
    NETHER_STAR(false), ECHO_SHARD(false), GHAST_TEAR(false), GUNPOWDER(false), FIREWORK_STAR(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() { return solid; }
}
