/*
 * Tracks a single Soul Altar location and an optional charged revive target, and stores the
 * location under soul-altar.location in the plugin config. Placing a flagged altar item records
 * the spot. Admins can break the altar, while explosions and pistons cannot remove or move it.
 * Charging is refused while ReviveManager has an active session, and breaking the altar, an
 * explosion or the reviver quitting cancels that session. clearLocation wipes both the location
 * and the charge.
 */
package jalrilix.altar;

import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

import jalrilix.JalriLix;
import jalrilix.config.ConfigManager;
import jalrilix.events.SoulAltarChargeEvent;
import jalrilix.revive.ReviveManager;

public class SoulAltarManager implements Listener {

    private final JalriLix plugin;
    private final ConfigManager config;
    private final ReviveManager reviveManager;

    /**
     * Null means no altar is tracked; a placement stores a block location, so its coordinates are
     * whole numbers.
     */
    private Location altarLocation;
    /**
     * Set only by chargeAltar and cleared by clearCharge or clearLocation.
     */
    private UUID chargedTarget;

    public SoulAltarManager(JalriLix plugin, ConfigManager config, ReviveManager reviveManager) {
        this.plugin = plugin;
        this.config = config;
        this.reviveManager = reviveManager;
    }

    public void load() {
        FileConfiguration cfg = plugin.getConfig();

        // With no saved world, the method returns without touching the config or the in-memory
        // location.
        if (!cfg.contains("soul-altar.location.world")) {
            return;
        }

        String worldName = cfg.getString("soul-altar.location.world");

        World world = worldName == null ? null : plugin.getServer().getWorld(worldName);

        // A missing world or block removes the saved keys, so the next load returns at the
        // contains check.
        if (world == null) {
            plugin.getLogger().log(Level.WARNING, "SoulAltar: configured world not found: {0}", worldName);
            clearLocation();
            return;
        }

        // The fallbacks 0, 64 and 0 apply only when a key is absent.
        double x = cfg.getDouble("soul-altar.location.x", 0);
        double y = cfg.getDouble("soul-altar.location.y", 64);
        double z = cfg.getDouble("soul-altar.location.z", 0);

        Location loc = new Location(world, x, y, z);

        if (loc.getBlock().getType() != Material.LODESTONE) {
            plugin.getLogger().log(Level.WARNING, "SoulAltar: configured altar block is missing at {0}", loc);
            clearLocation();
            return;
        }

        altarLocation = loc;

        plugin.getLogger().log(Level.INFO, "SoulAltar: loaded altar at {0}", loc);
    }

    public Location getAltarLocation() {
        // Returns a copy, so callers cannot move the stored location.
        return altarLocation == null ? null : altarLocation.clone();
    }

    public boolean hasAltar() {
        return altarLocation != null;
    }

    public boolean hasActiveRitual() {
        return reviveManager.getActiveSession() != null;
    }

    public boolean isAltarBlock(Block block) {
        if (block == null || altarLocation == null) {
            return false;
        }

        Location loc = block.getLocation();

        // Matches by block cell and world while the block is still a lodestone; for example, an
        // altar stored at 10.0, 64.0, -3.0 matches the block at 10, 64, -3 in the same world.
        return block.getType() == Material.LODESTONE
                && loc.getBlockX() == altarLocation.getBlockX()
                && loc.getBlockY() == altarLocation.getBlockY()
                && loc.getBlockZ() == altarLocation.getBlockZ()
                && loc.getWorld().equals(altarLocation.getWorld());
    }

    public boolean isNearAltar(Player player) {
        if (player == null || altarLocation == null) {
            return false;
        }

        // The world check must come first, because Location.distanceSquared throws for locations
        // in different worlds.
        if (!player.getWorld().equals(altarLocation.getWorld())) {
            return false;
        }

        // Compares squared distance with the squared radius to avoid a square root; with radius 5,
        // a player 4 blocks away gives 16 ≤ 25 and counts as near.
        double maxDistance = config.getSoulAltarRadius();
        return player.getLocation().distanceSquared(altarLocation) <= maxDistance * maxDistance;
    }

    public boolean isCharged() {
        return chargedTarget != null;
    }

    public UUID getChargedTarget() {
        return chargedTarget;
    }

    public boolean chargeAltar(Player reviver, UUID target) {
        // Refuses a null target, an altar that is already charged, or a ritual in progress.
        if (target == null || chargedTarget != null || hasActiveRitual()) {
            return false;
        }

        SoulAltarChargeEvent event = new SoulAltarChargeEvent(reviver, target, altarLocation);

        // Other plugins may cancel the charge; only an uncancelled event stores the target.
        Bukkit.getPluginManager().callEvent(event);

        if (event.isCancelled()) {
            return false;
        }

        chargedTarget = target;
        return true;
    }

    public void clearCharge() {
        chargedTarget = null;
    }

    public boolean registerPlacement(BlockPlaceEvent event) {
        ItemStack item = event.getItemInHand();

        if (!SoulAltarItem.isSoulAltar(item)) {
            return false;
        }

        // Both refusals below return true, because the item was an altar even though its placement
        // is cancelled.
        if (!config.isSoulAltarEnabled()) {
            event.setCancelled(true);
            event.getPlayer().sendMessage("§cSoul Altars are disabled on this server.");
            return true;
        }

        // When multiple altars are allowed, each new placement replaces the tracked location, so
        // only the latest altar is protected.
        if (hasAltar() && !config.allowMultipleAltars()) {
            event.setCancelled(true);
            event.getPlayer().sendMessage("§cOnly one Soul Altar may exist at a time.");
            return true;
        }

        Block placed = event.getBlockPlaced();
        altarLocation = placed.getLocation();

        saveLocation();

        event.getPlayer().sendMessage("§aSoul Altar registered at this location.");

        return true;
    }

    public void clearLocation() {
        altarLocation = null;
        chargedTarget = null;

        FileConfiguration cfg = plugin.getConfig();

        // Setting a key to null removes it, so load's contains check fails on the next start.
        cfg.set("soul-altar.location.world", null);
        cfg.set("soul-altar.location.x", null);
        cfg.set("soul-altar.location.y", null);
        cfg.set("soul-altar.location.z", null);

        plugin.saveConfig();
    }

    public void saveLocation() {
        // Falls through to clearLocation when no altar is tracked.
        if (altarLocation == null) {
            clearLocation();
            return;
        }

        FileConfiguration cfg = plugin.getConfig();

        cfg.set("soul-altar.location.world", altarLocation.getWorld().getName());
        cfg.set("soul-altar.location.x", altarLocation.getX());
        cfg.set("soul-altar.location.y", altarLocation.getY());
        cfg.set("soul-altar.location.z", altarLocation.getZ());

        plugin.saveConfig();
    }

    @EventHandler
    public void onAltarPlace(BlockPlaceEvent event) {
        // For items that are not altars, registerPlacement returns false and leaves the event
        // untouched.
        registerPlacement(event);
    }

    @EventHandler
    public void onAltarBreak(BlockBreakEvent event) {
        if (!isAltarBlock(event.getBlock())) {
            return;
        }

        Player player = event.getPlayer();

        // Only holders of jalrilix.admin can break the altar.
        if (!player.hasPermission("jalrilix.admin")) {
            event.setCancelled(true);
            player.sendMessage("§cAn ancient force protects this altar.");
            return;
        }

        // Un-cancels explicitly, so an admin's break goes through even if an earlier handler
        // cancelled it.
        event.setCancelled(false);

        // The ritual is cancelled before the location and charge are cleared.
        if (hasActiveRitual()) {
            reviveManager.cancel("The Soul Altar was destroyed.");
        }

        clearLocation();
        player.sendMessage("§aSoul Altar removed.");
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onEntityExplode(EntityExplodeEvent event) {
        // An explosion never removes the altar: its block is dropped from the list, but an active
        // ritual is still cancelled.
        if (event.blockList().stream().noneMatch(this::isAltarBlock)) {
            return;
        }

        if (hasActiveRitual()) {
            reviveManager.cancel("The Soul Altar was destroyed.");
        }

        event.blockList().removeIf(this::isAltarBlock);

        // Captured before scheduling; one tick later the task puts a lodestone back if the block
        // changed, then saves the location again.
        Location loc = altarLocation;

        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (loc == null) {
                return;
            }

            if (loc.getBlock().getType() != Material.LODESTONE) {
                loc.getBlock().setType(Material.LODESTONE);
                saveLocation();
                plugin.getLogger().log(Level.INFO, "SoulAltar: restored altar after explosion at {0}", loc);
            }
        }, 1L);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockExplode(BlockExplodeEvent event) {
        // Handles block-caused explosions the same way as onEntityExplode.
        if (event.blockList().stream().noneMatch(this::isAltarBlock)) {
            return;
        }

        if (hasActiveRitual()) {
            reviveManager.cancel("The Soul Altar was destroyed.");
        }

        event.blockList().removeIf(this::isAltarBlock);

        Location loc = altarLocation;

        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (loc == null) {
                return;
            }

            if (loc.getBlock().getType() != Material.LODESTONE) {
                loc.getBlock().setType(Material.LODESTONE);
                saveLocation();
                plugin.getLogger().log(Level.INFO, "SoulAltar: restored altar after explosion at {0}", loc);
            }
        }, 1L);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPistonExtend(BlockPistonExtendEvent event) {
        // Cancels the whole piston push whenever the altar is among the moved blocks.
        if (event.getBlocks().stream().anyMatch(this::isAltarBlock)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPistonRetract(BlockPistonRetractEvent event) {
        // Does the same for the blocks a retracting piston pulls.
        if (event.getBlocks().stream().anyMatch(this::isAltarBlock)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        if (!hasActiveRitual()) {
            return;
        }

        // Only the active session's reviver leaving cancels it; any other player's quit is
        // ignored.
        if (reviveManager.getActiveSession() != null
                && reviveManager.getActiveSession().reviver.equals(event.getPlayer())) {

            reviveManager.cancel("You disconnected");
        }
    }
}
