// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ArmorStand extends LivingEntity {

    /**
     * This stub has no getters for visible, gravity, small, base plate or arms, which Bukkit
     * provides.
     */
    private boolean visible = true;
    private boolean gravity = true;
    private boolean marker;
    private boolean small;
    private boolean basePlate = true;
    private boolean arms;
    private ItemStack helmet;
    private EulerAngle headPose = EulerAngle.ZERO;

    public ArmorStand(Location location) {
        super(UUID.randomUUID(), location);
    }

    public void setVisible(boolean visible) { this.visible = visible; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public boolean isMarker() { return marker; }
    public void setMarker(boolean marker) { this.marker = marker; }
    public void setSmall(boolean small) { this.small = small; }
    public void setBasePlate(boolean basePlate) { this.basePlate = basePlate; }
    public void setArms(boolean arms) { this.arms = arms; }
    public ItemStack getHelmet() { return helmet == null ? null : helmet.clone(); }
    public void setHelmet(ItemStack helmet) { this.helmet = helmet == null ? null : helmet.clone(); }
    public EulerAngle getHeadPose() { return headPose; }
    public void setHeadPose(EulerAngle pose) { headPose = pose; }
}
