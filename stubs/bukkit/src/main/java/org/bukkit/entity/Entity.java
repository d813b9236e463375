// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Entity {

    private final UUID uuid;
    private Location location;
    private boolean dead;
    private boolean invulnerable;
    private String customName;
    private boolean customNameVisible;
    private int fireTicks;
    private float fallDistance;
    /**
     * Holds one value per key, so a second plugin's value replaces the first; Bukkit keeps one per
     * plugin.
     */
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();

    protected Entity(UUID uuid, Location location) {
        this.uuid = uuid;
        this.location = location.clone();
    }

    public UUID getUniqueId() { return uuid; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }

    /**
     * Always true here; Bukkit returns false when the teleport cannot happen.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public void remove() {
        dead = true;
        getWorld().removeEntity(this);
    }

    public boolean isDead() { return dead; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public String getCustomName() { return customName; }
    public void setCustomName(String name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public void setFallDistance(float distance) { fallDistance = distance; }

    public boolean hasMetadata(String key) { return metadata.containsKey(key); }
    public void setMetadata(String key, FixedMetadataValue value) { metadata.put(key, value); }

    public void removeMetadata(String key, JavaPlugin owner) {
        FixedMetadataValue value = metadata.get(key);
        if (value != null && value.getOwningPlugin() == owner) metadata.remove(key);
    }
}
