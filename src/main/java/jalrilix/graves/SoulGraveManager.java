/*
 * Keeps at most one soul grave per player UUID, each shown as a player-head block above a chosen
 * ground block, with an optional floating name, repeating soul particles and a 27-slot barrel GUI
 * holding the bound head and one soul fragment. Graves enter through createGrave or loadAll from
 * the YAML store, and leave through removeGrave, which takes down each of those pieces and deletes
 * the stored record. The event handlers tie world actions to this state: right-clicking a marker
 * opens its GUI, breaking a marker is cancelled, glass-pane clicks are blocked, and closing an
 * emptied GUI can remove the grave. Marker lookups by location check the three blocks above each
 * grave's stored position.
 */
package jalrilix.graves;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Skull;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

import jalrilix.JalriLix;
import jalrilix.config.ConfigManager;
import jalrilix.events.SoulGraveSpawnEvent;
import jalrilix.items.BoundHeadItem;
import jalrilix.items.SoulFragmentItem;
import jalrilix.storage.YamlPlayerDataStore;

// SoulGraveManager: manage SoulGrave objects, particle visuals and chest GUI
public class SoulGraveManager implements Listener {
    private final JalriLix plugin;
    private final YamlPlayerDataStore store;
    private final ConfigManager config;
    /**
     * Active graves keyed by owner UUID; the concurrent map is the one source every lookup and
     * handler scans.
     */
    private final Map<UUID, SoulGrave> graves = new ConcurrentHashMap<>();
    /**
     * Scheduler task id of each owner's particle loop, kept so removeGrave and cleanupAllVisuals
     * can cancel it.
     */
    private final Map<UUID, Integer> visualTaskIds = new HashMap<>();
    /**
     * The name armor stand spawned for each owner, tracked so it can be removed without searching
     * the world.
     */
    private final Map<UUID, ArmorStand> holograms = new HashMap<>();
    /**
     * Reverse map from a GUI inventory object to its owner; the click and close handlers use it to
     * recognise grave inventories.
     */
    private final Map<Inventory, UUID> inventoryOwners = new HashMap<>();
    /**
     * Owner to GUI inventory; kept in step with inventoryOwners, so every put or remove here has a
     * matching one there.
     */
    private final Map<UUID, Inventory> virtualInventories = new HashMap<>();

    public SoulGraveManager(JalriLix plugin, YamlPlayerDataStore store, ConfigManager config) {
        this.plugin = plugin;
        this.store = store;
        this.config = config;
    }

    /**
     * Markers are restored before holograms and particles because both of those look up the head
     * block to find their position.
     */
    public void loadAll() {
        Map<UUID, SoulGrave> loaded = store.loadGraves();
        if (loaded == null) return;
        graves.putAll(loaded);
        graves.forEach((uuid, grave) -> {
            restoreGraveMarker(grave);
            restoreHeadAndInventory(grave);
            if (config.soulGraveHologramEnabled()) {
                spawnHologram(grave);
            }
            spawnVisuals(grave);
        });
    }

    public Optional<SoulGrave> getGrave(UUID owner) { return Optional.ofNullable(graves.get(owner)); }

    public Collection<SoulGrave> getAllGraves() { return graves.values(); }

    /**
     * Stops particle loops and removes name stands only; graves, marker blocks, inventories and
     * stored records stay.
     */
    public void cleanupAllVisuals() {
        visualTaskIds.values().forEach(taskId -> plugin.getServer().getScheduler().cancelTask(taskId));
        visualTaskIds.clear();
        holograms.values().forEach(holo -> {
            if (holo != null && !holo.isDead()) {
                holo.remove();
            }
        });
        holograms.clear();
    }

    /**
     * Linear scan comparing the trimmed input, ignoring case, with each owner's resolved name;
     * because that name can fall back to the UUID string, typing an owner's UUID also matches when
     * no name is known.
     */
    public Optional<UUID> findOwnerByName(String playerName) {
        if (playerName == null || playerName.isBlank()) {
            return Optional.empty();
        }
        String target = playerName.trim();
        for (UUID owner : graves.keySet()) {
            String storedName = resolveOwnerName(owner);
            if (storedName != null && storedName.equalsIgnoreCase(target)) {
                return Optional.of(owner);
            }
        }
        return Optional.empty();
    }

    public boolean createGrave(Player player, Location deathLocation) {
        // Refuses a second grave for the same owner, so the existing one and its items are left as
        // they are.
        if (graves.containsKey(player.getUniqueId())) {
            plugin.getLogger().log(Level.WARNING, "SoulGrave: Attempted to create grave for {0} but one already exists", player.getName());
            return false;
        }
        // The result is the solid ground block; the head marker is placed above it, not on it.
        Location base = findSafeLocation(deathLocation, config.getSoulGraveSafePlacementRadius());
        if (base == null) {
            // With no safe spot in range, the grave goes to the spawn location of the first world
            // in the server's list, whatever world the player died in.
            base = plugin.getServer().getWorlds().get(0).getSpawnLocation();
            plugin.getLogger().log(Level.INFO, "SoulGrave: No safe location found, using spawn location");
        }
        // Location is mutable and base may be the caller's death location itself, so a copy keeps
        // the stored grave position separate.
        Location graveLoc = base.clone();
        restoreGraveMarker(graveLoc, player.getUniqueId());
        Inventory inv = Bukkit.createInventory(null, InventoryType.BARREL, "Soul Grave of " + player.getName());
        ItemStack headItem = BoundHeadItem.create(player.getUniqueId());
        ItemStack frag = SoulFragmentItem.create(player.getUniqueId(), 1);
        // Fragment goes to slot 10 and head to slot 16, framed by glass panes.
        populateGraveInventory(inv, headItem, frag);
        virtualInventories.put(player.getUniqueId(), inv);
        inventoryOwners.put(inv, player.getUniqueId());
        // A cancelled event takes the marker and the inventory back and returns false before the
        // grave is stored or saved.
        SoulGraveSpawnEvent graveEvent = new SoulGraveSpawnEvent(player, graveLoc);
        Bukkit.getPluginManager().callEvent(graveEvent);
        if (graveEvent.isCancelled()) {
            clearGraveMarker(graveLoc);
            virtualInventories.remove(player.getUniqueId());
            inventoryOwners.remove(inv);
            return false;
        }
        // Creation time is stored in milliseconds since the epoch.
        SoulGrave grave = new SoulGrave(player.getUniqueId(), graveLoc, System.currentTimeMillis());
        grave.setItems(Arrays.asList(headItem, frag));
        graves.put(player.getUniqueId(), grave);
        store.saveGrave(grave);
        if (config.soulGraveHologramEnabled()) {
            spawnHologram(grave);
        }
        spawnVisuals(grave);
        plugin.getLogger().log(Level.INFO, "SoulGrave: created head grave for {0} at {1}", new Object[]{player.getName(), graveLoc});
        return true;
    }

    public boolean removeGrave(UUID owner) {
        // Dropping the entry first also makes the particle loop cancel itself on its next run,
        // besides the explicit cancel below.
        SoulGrave g = graves.remove(owner);
        if (g == null) return false;
        Location loc = g.toLocation();
        // The grave placed only its head marker, so only that is cleared; the floor block stays.
        clearGraveMarker(loc);
        // The marker head is already cleared, so the marker lookup here falls back to one block
        // above the base; removeHologram then removes the stand tracked in the map.
        cleanupHolograms(g);
        removeHologram(owner);
        Inventory vin = virtualInventories.remove(owner);
        if (vin != null) inventoryOwners.remove(vin);
        Integer taskId = visualTaskIds.remove(owner);
        if (taskId != null) {
            plugin.getServer().getScheduler().cancelTask(taskId);
        }
        store.removeGrave(owner);
        if (loc != null) {
            loc.getWorld().spawnParticle(Particle.SOUL, loc.clone().add(0.5,1.2,0.5), 20, 0.3, 0.6, 0.3);
            loc.getWorld().playSound(loc, Sound.ENTITY_WITHER_DEATH, 1.0f, 0.8f);
        }
        return true;
    }

    // spawnVisuals: schedule repeating soul particles at the grave marker
    private void spawnVisuals(SoulGrave grave) {
        // When particle effects are off no task is scheduled and no id is recorded.
        if (!config.soulGraveParticleEffects()) return;
        Location markerLoc = findGraveMarkerLocation(grave);
        if (markerLoc == null) return;
        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                // Self-cancel once the owner's grave is gone, covering removal paths that do not
                // cancel the task id.
                if (!SoulGraveManager.this.graves.containsKey(grave.getOwner())) { cancel(); return; }
                World world = markerLoc.getWorld();
                if (world == null) { cancel(); return; }
                world.spawnParticle(Particle.SOUL, markerLoc.clone().add(0.5, 0.8, 0.5), 8, 0.3, 0.6, 0.3, 0.02);
                world.spawnParticle(Particle.SOUL_FIRE_FLAME, markerLoc.clone().add(0.5, 0.4, 0.5), 6, 0.5, 0.5, 0.5, 0.01);
            }
        };
        // Starts at once and repeats every 20 ticks, about once a second at the normal tick rate;
        // the marker position was fixed when scheduled.
        int tid = task.runTaskTimer(plugin, 0L, 20L).getTaskId();
        visualTaskIds.put(grave.getOwner(), tid);
    }

    // restoreHeadAndInventory: rebuild the virtual inventory from the saved grave
    private void restoreHeadAndInventory(SoulGrave grave) {
        Location loc = grave.toLocation();
        if (loc == null) return;

        // restore virtual inventory from saved items
        UUID owner = grave.getOwner();
        Inventory inv = Bukkit.createInventory(null, InventoryType.BARREL, "Soul Grave of " + resolveOwnerName(owner));
        List<ItemStack> items = grave.getItems();
        // Index 0 is the head and index 1 the fragment, the order createGrave saves them in; a
        // one-item list restores only the head.
        if (items != null && items.size() >= 2) {
            populateGraveInventory(inv, items.get(0), items.get(1));
        } else if (items != null && !items.isEmpty()) {
            populateGraveInventory(inv, items.get(0), null);
        } else {
            populateGraveInventory(inv, null, null);
        }
        virtualInventories.put(owner, inv);
        inventoryOwners.put(inv, owner);
        plugin.getLogger().log(Level.INFO, "SoulGrave: restored virtual inventory for {0} with {1} items", new Object[]{owner, (items == null ? 0 : items.size())});
    }

    private void restoreGraveMarker(SoulGrave grave) {
        if (grave == null) return;
        restoreGraveMarker(grave.toLocation(), grave.getOwner());
    }

    private void restoreGraveMarker(Location loc, UUID owner) {
        if (loc == null || loc.getWorld() == null || owner == null) return;
        // Clearing old heads first keeps repeated restores from stacking several markers.
        clearGraveMarker(loc);
        Location headLoc = loc.clone().add(0, 1, 0);
        // Example: if the block one above is occupied and the one two above is air, the head goes
        // two above; if all three are occupied, the warning below fires and no head is placed.
        if (headLoc.getBlock().getType() != Material.AIR) {
            for (int i = 1; i <= 2; i++) {
                headLoc = loc.clone().add(0, 1 + i, 0);
                if (headLoc.getBlock().getType() == Material.AIR) break;
            }
        }
        if (headLoc.getBlock().getType() != Material.AIR) {
            plugin.getLogger().warning("SoulGrave: cannot place grave head marker because space above the grave is occupied");
            return;
        }

        Block block = headLoc.getBlock();
        // Physics is off so the new block does not trigger neighbour updates while it is set.
        block.setType(Material.PLAYER_HEAD, false);
        BlockState state = block.getState();
        if (state instanceof Skull skull) {
            skull.setOwningPlayer(Bukkit.getOfflinePlayer(owner));
            skull.update(true, false);
        }
    }

    private void clearGraveMarker(Location loc) {
        if (loc == null || loc.getWorld() == null) return;
        // Only player heads in the three blocks above are turned to air; any other block there
        // stays.
        for (int dy = 1; dy <= 3; dy++) {
            Block block = loc.clone().add(0, dy, 0).getBlock();
            if (block.getType() == Material.PLAYER_HEAD || block.getType() == Material.PLAYER_WALL_HEAD) {
                block.setType(Material.AIR, false);
            }
        }
    }

    private Location findGraveMarkerLocation(SoulGrave grave) {
        if (grave == null) return null;
        Location loc = grave.toLocation();
        if (loc == null || loc.getWorld() == null) return null;
        // Block-aligned base, so later offsets of 0.5 land in the block's centre.
        Location base = loc.getBlock().getLocation();
        for (int dy = 1; dy <= 3; dy++) {
            Block candidate = base.clone().add(0, dy, 0).getBlock();
            if (candidate.getType() == Material.PLAYER_HEAD || candidate.getType() == Material.PLAYER_WALL_HEAD) {
                return candidate.getLocation();
            }
        }
        // With no head found, the position one block above is returned so callers still get a
        // spot.
        return base.clone().add(0, 1, 0);
    }

    private void spawnHologram(SoulGrave grave) {
        if (grave == null) return;
        // Removes the stand already tracked for this owner so respawning does not leave two.
        removeHologram(grave.getOwner());

        Location loc = grave.toLocation();
        if (loc == null || loc.getWorld() == null) return;
        Location baseBlockLoc = loc.getBlock().getLocation();

        Block marker = null;
        for (int dy = 1; dy <= 3; dy++) {
            Block candidate = baseBlockLoc.clone().add(0, dy, 0).getBlock();
            if (candidate.getType() == Material.PLAYER_HEAD || candidate.getType() == Material.PLAYER_WALL_HEAD) {
                marker = candidate;
                break;
            }
        }
        if (marker == null) {
            marker = baseBlockLoc.clone().add(0, 1, 0).getBlock();
        }

        String displayName = "\u00a76Soul Grave of " + resolveOwnerName(grave.getOwner());

        // Remove old holograms near target position to avoid duplicates.
        Location holoLoc = marker.getLocation().clone().add(0.5, 1.10, 0.5);
        loc.getWorld().getNearbyEntities(holoLoc, 0.5, 0.5, 0.5).stream()
            .filter(entity -> entity instanceof ArmorStand)
            .map(entity -> (ArmorStand) entity)
            .filter(as -> as.isMarker() && displayName.equals(as.getCustomName()))
            .forEach(existing -> {
                if (!existing.isDead()) {
                existing.remove();
                }
            });

        // An invisible, gravity-free marker stand with its name shown acts as a floating label
        // above the head.
        ArmorStand holo = (ArmorStand) loc.getWorld().spawnEntity(holoLoc, EntityType.ARMOR_STAND);
        holo.setVisible(false);
        holo.setGravity(false);
        holo.setMarker(true);
        holo.setCustomNameVisible(true);
        holo.setCustomName(displayName);
        holo.setInvulnerable(true);
        holograms.put(grave.getOwner(), holo);
    }

    private void removeHologram(UUID owner) {
        ArmorStand holo = holograms.remove(owner);
        if (holo != null && !holo.isDead()) {
            holo.remove();
        }
    }

    private void cleanupHolograms(SoulGrave grave) {
        if (grave == null) return;
        Location markerLoc = findGraveMarkerLocation(grave);
        if (markerLoc == null || markerLoc.getWorld() == null) return;

        // The prefix match removes any grave label within 1.5 blocks of this point, whatever owner
        // it names.
        Location center = markerLoc.clone().add(0.5, 1.15, 0.5);
        markerLoc.getWorld().getNearbyEntities(center, 1.5, 1.5, 1.5).stream()
            .filter(entity -> entity instanceof ArmorStand)
            .map(entity -> (ArmorStand) entity)
            .filter(as -> {
                String name = as.getCustomName();
                return name != null && name.startsWith("\u00a76Soul Grave of ");
            })
            .forEach(existing -> {
                if (!existing.isDead()) {
                    existing.remove();
                }
            });
    }

    private String resolveOwnerName(UUID owner) {
        Player online = plugin.getServer().getPlayer(owner);
        if (online != null) return online.getName();
        String name = plugin.getServer().getOfflinePlayer(owner).getName();
        // Online name first, then the offline record, then the UUID string when no name is known.
        return (name == null || name.isBlank()) ? owner.toString() : name;
    }

    private Location findSafeLocation(Location center, int radius) {
        if (center == null) return null;
        World w = center.getWorld();
        if (w == null) return null;
        if (isSafeLocation(center)) return center;
        // Example: center y 64, minimum height -64, maximum 320 gives a search band of y 44 to 84.
        int minY = Math.max(w.getMinHeight(), center.getBlockY() - 20);
        int maxY = Math.min(w.getMaxHeight() - 2, center.getBlockY() + 20);
        int startY = center.getBlockY();
        // Each ring r scans every column of the square from -r to r, so inner columns are checked
        // again on larger rings.
        for (int r = 1; r <= radius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    int x = center.getBlockX() + dx;
                    int z = center.getBlockZ() + dz;
                    // search downwards then upwards for this column
                    for (int y = startY; y >= minY; y--) {
                        Location l = new Location(w, x, y, z, center.getYaw(), center.getPitch());
                        if (isSafeLocation(l)) return l;
                    }
                    for (int y = startY + 1; y <= maxY; y++) {
                        Location l = new Location(w, x, y, z, center.getYaw(), center.getPitch());
                        if (isSafeLocation(l)) return l;
                    }
                }
            }
        }
        return null;
    }

    private boolean isSafeLocation(Location loc) {
        if (loc == null) return false;
        // The block at the location itself is the ground: it must be solid and not liquid, and the
        // block directly above must be air.
        Block under = loc.getBlock();
        if (under.isLiquid()) return false;
        if (!under.getType().isSolid()) return false;
        Block above = under.getRelative(0,1,0);
        return above.getType() == Material.AIR;
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // If a player closes a grave chest and it's now empty, remove the grave
        Inventory top = event.getView().getTopInventory();
        InventoryHolder holder = top.getHolder();
        // In the chest branch, a grave matches by world and block coordinates. Empty means every
        // slot is null or air.
        if (holder instanceof Chest chest) {
            Location chestLoc = chest.getBlock().getLocation();
            boolean empty = true;
            ItemStack[] contents = top.getContents();
            if (contents != null) {
                for (ItemStack it : contents) {
                    if (it != null && it.getType() != Material.AIR) { empty = false; break; }
                }
            }
            if (!empty) return;
            UUID matched = null;
            for (Map.Entry<UUID, SoulGrave> e : graves.entrySet()) {
                SoulGrave g = e.getValue();
                Location loc = g.toLocation();
                if (loc == null) continue;
                // A grave matches only when its stored block coordinates and world equal the
                // chest's exactly.
                if (loc.getWorld().equals(chestLoc.getWorld()) && loc.getBlockX() == chestLoc.getBlockX() && loc.getBlockY() == chestLoc.getBlockY() && loc.getBlockZ() == chestLoc.getBlockZ()) {
                    matched = e.getKey();
                    break;
                }
            }
            if (matched == null) return;
            // Removal happens only when the config allows removing empty graves.
            if (config.removeSoulGraveWhenEmpty()) removeGrave(matched);
            return;
        }

        // Fallback for virtual (GUI-only) Barrel: if both key items are gone, remove the grave
        UUID owner = inventoryOwners.get(top);
        if (owner == null) return;
        boolean hasFragment = false;
        boolean hasHead = false;
        ItemStack[] contents = top.getContents();
        if (contents != null) {
            for (ItemStack it : contents) {
                if (it == null || it.getType() == Material.AIR) continue;
                // Items without a display name are skipped, so they never count as the head or the
                // fragment.
                if (!it.hasItemMeta() || !it.getItemMeta().hasDisplayName()) continue;
                String displayName = it.getItemMeta().getDisplayName();
                if (displayName.contains("Soul Head")) {
                    hasHead = true;
                } else if (displayName.contains("Soul Fragment")) {
                    hasFragment = true;
                }
            }
        }
        // Example: taking the fragment but leaving the head keeps the grave; once both are gone
        // and the config allows it, the grave is removed.
        if ((!hasFragment && !hasHead) && config.removeSoulGraveWhenEmpty()) {
            removeGrave(owner);
        }
    }

    private void populateGraveInventory(Inventory inv, ItemStack head, ItemStack fragment) {
        // Clearing first makes the layout the same whether the inventory is new or rebuilt.
        inv.clear();
        ItemStack glassPane = new ItemStack(Material.GLASS_PANE);
        // Slots 0 to 8 and 18 to 26 are the top and bottom rows, 9 and 17 the ends of the middle
        // row; slots 11 to 15 are left empty.
        for(int i = 0; i < 9; i++){
            inv.setItem(i, glassPane);
        }
        inv.setItem(9, glassPane);
        inv.setItem(10, fragment != null ? fragment : new ItemStack(Material.AIR));
        inv.setItem(16, head != null ? head : new ItemStack(Material.AIR));
        inv.setItem(17, glassPane);
        for(int i = 18; i < 27; i++){
            inv.setItem(i, glassPane);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory clicked = event.getClickedInventory();
        if (clicked == null) return;
        UUID owner = inventoryOwners.get(clicked);
        if (owner == null) return;
        ItemStack current = event.getCurrentItem();
        // Only a glass pane inside the grave inventory itself is locked; other items in it can be
        // clicked and taken.
        if (current != null && current.getType() == Material.GLASS_PANE) {
            event.setCancelled(true);
            return;
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (isGraveMarker(event.getBlock())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage("§cThis grave marker cannot be broken.");
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // The interact event fires once per hand, so ignoring the off hand opens the GUI only once
        // per click.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (!event.getAction().isRightClick()) return;
        Block clicked = event.getClickedBlock();
        if (clicked == null || !isGraveMarker(clicked)) return;
        UUID owner = findOwnerByLocation(clicked.getLocation());
        if (owner == null) return;
        Inventory inv = virtualInventories.get(owner);
        if (inv == null) return;
        // Cancelling stops the normal head-block interaction before the GUI is opened.
        event.setCancelled(true);
        // Every viewer gets the same inventory object, so items taken by one are gone for all.
        event.getPlayer().openInventory(inv);
        plugin.getLogger().log(Level.INFO, "SoulGrave: opened virtual barrel for {0} (owner={1})", new Object[]{event.getPlayer().getName(), owner});
    }

    private boolean isGraveMarker(Block block) {
        if (block == null) return false;
        if (block.getType() != Material.PLAYER_HEAD && block.getType() != Material.PLAYER_WALL_HEAD) {
            return false;
        }
        // A head counts as a marker only if it sits one to three blocks above a known grave; other
        // heads can be broken.
        return findOwnerByLocation(block.getLocation()) != null;
    }

    private UUID findOwnerByLocation(Location loc) {
        if (loc == null) return null;
        for (Map.Entry<UUID, SoulGrave> entry : graves.entrySet()) {
            Location graveLoc = entry.getValue().toLocation();
            if (graveLoc == null || graveLoc.getWorld() == null) continue;
            // Coordinates are compared before the world, and the first grave whose three marker
            // positions include the block wins.
            for (int dy = 1; dy <= 3; dy++) {
                Location markerLoc = graveLoc.clone().add(0, dy, 0);
                if (markerLoc.getBlockX() == loc.getBlockX() &&
                    markerLoc.getBlockY() == loc.getBlockY() &&
                    markerLoc.getBlockZ() == loc.getBlockZ()) {
                    if (markerLoc.getWorld().equals(loc.getWorld())) {
                        return entry.getKey();
                    }
                }
            }
        }
        return null;
    }
}
