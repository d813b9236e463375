/*
 * Turns a player into a "ghost" tied to an anchor point, and back again. applyGhost saves the
 * player's flight flags and marks them with metadata and an anchor. It then makes them invisible,
 * invulnerable and flying in adventure mode, and fires PlayerBecomeGhostEvent. Unless that event
 * is cancelled, it starts a repeating task that pulls the player back to the anchor whenever they
 * stray too far. removeGhost undoes the marking and the player changes, and puts back the saved
 * flight flags. bindToAltar moves the anchor onto an altar block and teleports the player there.
 */
package jalrilix.ghost;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import jalrilix.JalriLix;
import jalrilix.config.ConfigManager;
import jalrilix.events.PlayerBecomeGhostEvent;

public class GhostStateManager {
    private static final String GHOST_MARKER = "jalrilix_ghost";
    private static final String ANCHOR_MARKER = "jalrilix_ghost_anchor";

    private final JalriLix plugin;
    private final ConfigManager configManager;
    /**
     * An entry here is enough for isGhost to return true, so setAnchor alone marks a player as a
     * ghost even without the ghost metadata.
     */
    private final Map<UUID, Location> anchors = new HashMap<>();
    /**
     * Filled by applyGhost and emptied by removeGhost, which falls back to false when a player has
     * no entry.
     */
    private final Map<UUID, Boolean> originalFlightState = new HashMap<>();
    private final Map<UUID, Boolean> originalFlyingState = new HashMap<>();
    /**
     * At most one tether task per player; startTether cancels any earlier task before storing the
     * new one.
     */
    private final Map<UUID, BukkitTask> tetherTasks = new HashMap<>();

    public GhostStateManager(JalriLix plugin, ConfigManager configManager) {
        this.plugin = plugin;
        this.configManager = configManager;
    }

    public boolean shouldUseGhostState() {
        return configManager.ghostStateEnabled();
    }

    public boolean isGhost(Player player) {
        if (player == null) {
            return false;
        }
        return player.hasMetadata(GHOST_MARKER) || anchors.containsKey(player.getUniqueId());
    }

    public void applyGhost(Player player, Location anchorLocation) {
        if (player == null || !shouldUseGhostState()) {
            return;
        }

        UUID uuid = player.getUniqueId();
        // These are read before setAllowFlight(true) and setFlying(true) below overwrite them.
        originalFlightState.put(uuid, player.getAllowFlight());
        originalFlyingState.put(uuid, player.isFlying());

        player.setMetadata(GHOST_MARKER, new FixedMetadataValue(plugin, true));
        // With a null anchor, the player's current position becomes the anchor.
        setAnchor(player, anchorLocation != null ? anchorLocation.clone() : player.getLocation().clone());

    player.setGameMode(GameMode.ADVENTURE);
        player.setAllowFlight(true);
        player.setFlying(true);
        player.setInvisible(true);
        player.setInvulnerable(true);
        player.setCollidable(false);
    player.setFoodLevel(20);
    player.setSaturation(20f);
    // A duration of -1 makes the effect infinite
    player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, -1, 0, true, false));
    player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, -1, 0, true, false));

        if (configManager.ghostParticlesEnabled()) {
            player.getWorld().spawnParticle(Particle.SOUL, player.getLocation().add(0.0D, 1.0D, 0.0D), 12, 0.3D, 0.4D, 0.3D, 0.01D);
        }

        // The event receives the caller's anchorLocation, which may be null even though an anchor
        // was set above.
        PlayerBecomeGhostEvent event = new PlayerBecomeGhostEvent(player, anchorLocation);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            // A cancelled event rolls everything back through removeGhost, and no tether task is
            // started.
            removeGhost(player);
            return;
        }

        startTether(player);
    }

    public void removeGhost(Player player) {
        if (player == null) {
            return;
        }

        UUID uuid = player.getUniqueId();
        // Clearing both the metadata and the map entry makes isGhost false, which also tells a
        // running tether task to stop itself.
        player.removeMetadata(GHOST_MARKER, plugin);
        player.removeMetadata(ANCHOR_MARKER, plugin);
        anchors.remove(uuid);

        BukkitTask task = tetherTasks.remove(uuid);
        if (task != null) {
            task.cancel();
        }

        player.setInvisible(false);
        player.setInvulnerable(false);
        player.setCollidable(true);
        player.removePotionEffect(PotionEffectType.NIGHT_VISION);
        player.removePotionEffect(PotionEffectType.SLOW_FALLING);
    player.setFoodLevel(20);
    player.setSaturation(20f);
        player.setFireTicks(0);

        // remove() consumes the saved flags, so calling removeGhost a second time restores both to
        // false.
        Boolean allowFlight = originalFlightState.remove(uuid);
        Boolean flying = originalFlyingState.remove(uuid);
    player.setAllowFlight(allowFlight != null ? allowFlight : false);
    player.setFlying(flying != null ? flying : false);
    player.setFallDistance(0f);
        // The game mode is not saved, so the player ends in survival whatever mode they had
        // before.
        player.setGameMode(GameMode.SURVIVAL);
    }

    public void setAnchor(Player player, Location anchorLocation) {
        if (player == null || anchorLocation == null) {
            return;
        }
        UUID uuid = player.getUniqueId();
        // Cloning keeps the stored anchor from moving if the caller later changes its Location
        // with a call such as add().
        anchors.put(uuid, anchorLocation.clone());
        player.setMetadata(ANCHOR_MARKER, new FixedMetadataValue(plugin, anchorLocation.clone()));
    }

    public Location getAnchor(Player player) {
        if (player == null) {
            return null;
        }
        // This returns the stored instance, so callers below clone it before calling add().
        return anchors.get(player.getUniqueId());
    }

    public void bindToAltar(Player player, Location altarLocation) {
        if (player == null || altarLocation == null) {
            return;
        }
        // An altar block at (10, 64, -3) gives an anchor at (10.5, 65.2, -2.5), which is centred
        // on the block and 1.2 blocks above it.
        Location anchor = altarLocation.clone().add(0.5D, 1.2D, 0.5D);
        setAnchor(player, anchor);
        teleportToAnchor(player);
        if (configManager.ghostParticlesEnabled()) {
            player.getWorld().spawnParticle(Particle.SOUL, anchor, 20, 0.4D, 0.4D, 0.4D, 0.02D);
        }
    }

    public void teleportToAnchor(Player player) {
        if (player == null) {
            return;
        }
        Location anchor = getAnchor(player);
        if (anchor != null) {
            // The player lands 0.1 blocks above the anchor rather than exactly on it.
            player.teleport(anchor.clone().add(0.0D, 0.1D, 0.0D));
        }
    }

    private void startTether(Player player) {
        UUID uuid = player.getUniqueId();
        BukkitTask existing = tetherTasks.get(uuid);
        if (existing != null) {
            existing.cancel();
        }

        BukkitTask task = new BukkitRunnable() {
            @Override
            public void run() {
                // The player is looked up by UUID on each run rather than captured, so once they
                // go offline the lookup returns null and the task ends.
                Player online = Bukkit.getPlayer(uuid);
                if (online == null || !isGhost(online)) {
                    cancel();
                    tetherTasks.remove(uuid);
                    return;
                }
                Location anchor = getAnchor(online);
                if (anchor == null) {
                    // With no anchor the task skips this run but keeps repeating.
                    return;
                }
                double radius = configManager.getGhostRadius();
                // Squared distances avoid a square root; a radius of 8 pulls the player back
                // beyond 64 squared blocks. A player in another world is always pulled back.
                if (!online.getWorld().equals(anchor.getWorld()) || online.getLocation().distanceSquared(anchor) > radius * radius) {
                    online.sendMessage("§7Your soul is bound to this place...");
                    online.teleport(anchor.clone().add(0.0D, 0.1D, 0.0D));
                    online.getWorld().spawnParticle(Particle.SOUL, anchor, 10, 0.2D, 0.2D, 0.2D, 0.01D);
                }
            }
        }.runTaskTimer(plugin, 20L, 20L);

        tetherTasks.put(uuid, task);
    }
}
