// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * A flat world: GRASS_BLOCK at y 63, STONE from -64 to 62, AIR above. Only blocks that differ
 * from that are stored, with the owner of each player head.
 */
public class World {

    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();
    private final Map<String, UUID> owners = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private boolean storm;
    private boolean thundering;
    private int weatherDuration;
    private int thunderDuration;

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    /**
     * Fixed here; Bukkit reports each world's own height limits.
     */
    public int getMinHeight() { return -64; }
    public int getMaxHeight() { return 320; }
    /**
     * Always 0.5, 64, 0.5 here, while Bukkit returns the spawn point set for the world.
     */
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    private static String key(int x, int y, int z) { return x + "," + y + "," + z; }

    /** Stand-in storage behind Block. */
    public Material getTypeAt(int x, int y, int z) {
        Material stored = blocks.get(key(x, y, z));
        if (stored != null) return stored;
        return y == 63 ? Material.GRASS_BLOCK : y >= -64 && y < 63 ? Material.STONE : Material.AIR;
    }

    /** Stand-in storage behind Block: a new type drops any head owner. */
    public void setTypeAt(int x, int y, int z, Material type) {
        blocks.put(key(x, y, z), type);
        owners.remove(key(x, y, z));
    }

    public UUID getOwnerAt(int x, int y, int z) { return owners.get(key(x, y, z)); }

    public void setOwnerAt(int x, int y, int z, UUID owner) { owners.put(key(x, y, z), owner); }

    /**
     * Shows nothing here; Bukkit sends the particles to nearby players.
     */
    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz) {
    }

    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double extra) {
    }

    /**
     * Plays nothing here; Bukkit plays the sound to players in range.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
    }

    /**
     * The type is ignored and an armor stand always comes back; Bukkit spawns the entity type
     * asked for.
     */
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = new ArmorStand(location);
        entities.add(entity);
        return entity;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item entity = new Item(location, item.clone());
        entities.add(entity);
        return entity;
    }

    /** Stand-in: called by Entity.remove(). */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    public Collection<Entity> getNearbyEntities(Location c, double dx, double dy, double dz) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            Location l = e.getLocation();
            if (Math.abs(l.getX() - c.getX()) <= dx && Math.abs(l.getY() - c.getY()) <= dy && Math.abs(l.getZ() - c.getZ()) <= dz) {
                found.add(e);
            }
        }
        return found;
    }

    public boolean hasStorm() { return storm; }
    public void setStorm(boolean storm) { this.storm = storm; }
    public boolean isThundering() { return thundering; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    public int getWeatherDuration() { return weatherDuration; }
    public void setWeatherDuration(int ticks) { weatherDuration = ticks; }
    public int getThunderDuration() { return thunderDuration; }
    public void setThunderDuration(int ticks) { thunderDuration = ticks; }

    /** Stand-in persistence: the changed blocks, as "TYPE" or "TYPE owner-uuid". */
    public void save(FileConfiguration out) {
        blocks.forEach((k, type) -> out.set("blocks." + k, owners.containsKey(k) ? type + " " + owners.get(k) : type.name()));
    }

    public void load(FileConfiguration in) {
        if (!(in.get("blocks") instanceof Map<?, ?> saved)) return;
        saved.forEach((k, v) -> {
            String[] parts = v.toString().split(" ");
            blocks.put(k.toString(), Material.valueOf(parts[0]));
            if (parts.length > 1) owners.put(k.toString(), UUID.fromString(parts[1]));
        });
    }
}
