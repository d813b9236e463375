// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.util;

/** Rotation in radians around three axes; unchangeable. */
public class EulerAngle {

    public static final EulerAngle ZERO = new EulerAngle(0, 0, 0);

    private final double x;
    private final double y;
    private final double z;

    public EulerAngle(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public EulerAngle setY(double newY) { return new EulerAngle(x, newY, z); }
}
