// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {

    /**
     * Effects stay until removed and nothing counts their duration down, while in Bukkit they end
     * when it runs out.
     */
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private boolean invisible;
    private boolean collidable = true;
    private boolean canPickupItems = true;

    protected LivingEntity(UUID uuid, Location location) {
        super(uuid, location);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public void setCollidable(boolean collidable) { this.collidable = collidable; }
    public void setCanPickupItems(boolean pickup) { canPickupItems = pickup; }
}
