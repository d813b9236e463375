/*
 * Exposes typed getters over the plugin's configuration. Each getter reads one key from
 * plugin.getConfig() when it is called and falls back to a fixed default when the key is absent.
 * Nothing is cached, so a reloaded config takes effect on the next call without rebuilding this
 * object.
 */
package jalrilix.config;

import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {

    /**
     * Plugin whose configuration every getter queries; if it is null, every call throws a
     * NullPointerException.
     */
    private final JavaPlugin plugin;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public int getDefaultLives() {
        // Returns 3 when lives.default is missing. Bukkit's getInt also returns the default when
        // the stored value is not a number.
        return plugin.getConfig().getInt("lives.default", 3);
    }

    public int getReviveLife() {
        return plugin.getConfig().getInt("lives.revive-life", 1);
    }

    public int getSacrificeAmount() {
        return plugin.getConfig().getInt("lives.sacrifice-amount", 1);
    }

    public boolean resetLivesOnRevive() {
        return plugin.getConfig().getBoolean("lives.reset-on-revive", true);
    }

    // --- final death ---
    public String getFinalDeathMode() {
        // Returned as a raw string with no validation, so callers comparing it must cope with
        // values other than SPECTATOR.
        return plugin.getConfig().getString("final-death.mode", "SPECTATOR");
    }

    // --- revival ---
    public int getRitualTimeTicks() {
        // The default of 100 ticks lasts 5 seconds at the standard 20 server ticks per second.
        return plugin.getConfig().getInt("revival.ritual-time-ticks", 100);
    }

    public boolean cancelOnMove() {
        return plugin.getConfig().getBoolean("revival.cancel-on-move", true);
    }

    public boolean cancelOnDamage() {
        return plugin.getConfig().getBoolean("revival.cancel-on-damage", true);
    }

    public boolean lightningEnabled() {
        return plugin.getConfig().getBoolean("revival.lightning", true);
    }

    // --- ghost state ---
    public boolean ghostStateEnabled() {
        // Each ghost setting below is a separate switch. This getter does not gate the others, so
        // callers must check ghost.enabled themselves.
        return plugin.getConfig().getBoolean("ghost.enabled", true);
    }

    public int getGhostRadius() {
        return plugin.getConfig().getInt("ghost.radius", 30);
    }

    public boolean ghostInvisibleEnabled() {
        return plugin.getConfig().getBoolean("ghost.invisible", true);
    }

    public boolean ghostFlightEnabled() {
        return plugin.getConfig().getBoolean("ghost.flight", true);
    }

    public boolean ghostParticlesEnabled() {
        return plugin.getConfig().getBoolean("ghost.particles", true);
    }

    // --- altar ---
    public int getAltarRadius() {
        return plugin.getConfig().getInt("altar.radius", 5);
    }

    public int getAltarRitualDuration() {
        return plugin.getConfig().getInt("altar.ritual-duration", 5);
    }

    public boolean soulGravesEnabled() {
        return plugin.getConfig().getBoolean("soul-graves.enabled", true);
    }

    public boolean removeSoulGraveWhenEmpty() {
        return plugin.getConfig().getBoolean("soul-graves.remove-when-empty", true);
    }

    public int getSoulGraveSafePlacementRadius() {
        return plugin.getConfig().getInt("soul-graves.safe-placement-radius", 16);
    }

    public boolean soulGraveParticleEffects() {
        return plugin.getConfig().getBoolean("soul-graves.particle-effects", true);
    }

    public boolean soulGraveHologramEnabled() {
        return plugin.getConfig().getBoolean("soul-graves.hologram", true);
    }

    // --- soul altar CONFIG ---

    public boolean isSoulAltarEnabled() {
        return plugin.getConfig().getBoolean("soul-altar.enabled", true);
    }

    public boolean allowMultipleAltars() {
        // This is the only boolean getter in this class whose default is false.
        return plugin.getConfig().getBoolean("soul-altar.allow-multiple", false);
    }

    public int getSoulAltarRadius() {
        return plugin.getConfig().getInt("soul-altar.radius", 10);
    }

    public int getSoulAltarRitualTimeTicks() {
        // The default of 140 ticks lasts 7 seconds. The final-stage start (40) and climax pause
        // (20) are read separately, and nothing here checks that they fit inside this total.
        return plugin.getConfig().getInt("soul-altar.ritual-time-ticks", 140);
    }

    public int getSoulAltarFinalStageStartTicks() {
        return plugin.getConfig().getInt("soul-altar.final-stage-start-ticks", 40);
    }

    public int getSoulAltarClimaxPauseTicks() {
        return plugin.getConfig().getInt("soul-altar.climax-pause-ticks", 20);
    }

    public boolean soulAltarCancelOnMove() {
        return plugin.getConfig().getBoolean("soul-altar.cancel-on-move", true);
    }

    public boolean soulAltarCancelOnDamage() {
        return plugin.getConfig().getBoolean("soul-altar.cancel-on-damage", true);
    }

    public boolean soulAltarLightningEnabled() {
        return plugin.getConfig().getBoolean("soul-altar.lightning", true);
    }

    // --- soul fragments CONFIG ---

    public boolean soulFragmentsEnabled() {
        return plugin.getConfig().getBoolean("soul-fragments.enabled", true);
    }

    public boolean requireSoulFragmentForRevival() {
        return plugin.getConfig().getBoolean("soul-fragments.require-for-revival", true);
    }

    public boolean consumeSoulFragmentOnSuccess() {
        return plugin.getConfig().getBoolean("soul-fragments.consume-on-success", true);
    }
}
