// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.potion;

public class PotionEffect {

    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    /** A duration of -1 lasts for ever. */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() { return type; }

    @Override
    public String toString() { return type + (amplifier > 0 ? " " + (amplifier + 1) : "") + (duration < 0 ? "" : " (" + duration + " ticks)"); }
}
