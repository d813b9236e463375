/*
 * Persists player lives and soul graves in two YAML files, players.yml and graves.yml, in the
 * plugin's data folder, and reads both once at construction. Life records are cached, so load
 * hands back one shared LifeData per UUID. save, saveAll, saveGrave and removeGrave change the
 * in-memory configuration and then queue one asynchronous write of the whole file. Every read,
 * change and write holds ioLock, so a write never sees a half-changed configuration.
 */
package jalrilix.storage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import jalrilix.graves.SoulGrave;
import jalrilix.life.LifeData;

public class YamlPlayerDataStore implements PlayerDataStore {

    private final JavaPlugin plugin;
    private final File file;
    private final YamlConfiguration config;
    /**
     * Holds each LifeData that load hands out; saveAll writes back whatever these objects hold at
     * that moment.
     */
    private final Map<UUID, LifeData> cache = new HashMap<>();

    private final File gravesFile;

    private final YamlConfiguration gravesConfig;

    private final Object ioLock = new Object();
    /**
     * True while a players.yml write is scheduled but not finished; it is set and cleared only
     * under ioLock.
     */
    private boolean playerSaveQueued;
    private boolean gravesSaveQueued;

    public YamlPlayerDataStore(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "players.yml");
        this.config = YamlConfiguration.loadConfiguration(file);
        this.gravesFile = new File(plugin.getDataFolder(), "graves.yml");
        this.gravesConfig = YamlConfiguration.loadConfiguration(gravesFile);
    }

    @Override
    public LifeData load(UUID uuid) {
        synchronized (ioLock) {
            if (cache.containsKey(uuid)) {
                return cache.get(uuid);
            }

            // A UUID with no stored entry starts with -1 lives.
            int lives = config.getInt(uuid.toString(), -1);

            LifeData data = new LifeData(uuid, lives);
            cache.put(uuid, data);

            return data;
        }
    }

    @Override
    public void save(LifeData data) {
        synchronized (ioLock) {
            config.set(data.getUuid().toString(), data.getLives());
            queueSave();
        }
    }

    @Override
    public void saveAll() {
        synchronized (ioLock) {
            for (LifeData data : cache.values()) {
                config.set(data.getUuid().toString(), data.getLives());
            }
            queueSave();
        }
    }

    private void queueSave() {
        // Coalesces writes: a call made while a write is pending schedules nothing, yet its change
        // is still saved, because it was applied under ioLock before the pending task can take
        // that lock, and the flag is cleared only inside the task. For example, three saves in a
        // row schedule one task that writes all three values.
        if (playerSaveQueued) {
            return;
        }
        playerSaveQueued = true;
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            // The task holds ioLock for the whole disk write, so load and save callers wait until
            // it finishes.
            synchronized (ioLock) {
                try {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    config.save(file);
                } catch (IOException e) {
                    plugin.getLogger().severe(String.format("Failed to save players file: %s", e.getMessage()));
                } finally {
                    // Cleared in finally so that a failed write does not stop later writes from
                    // being scheduled.
                    playerSaveQueued = false;
                }
            }
        });
    }

    public Map<UUID, SoulGrave> loadGraves() {
        synchronized (ioLock) {
            Map<UUID, SoulGrave> result = new HashMap<>();
            // Each top-level key is read as an owner UUID with world, coordinate, rotation, time
            // and item subkeys; a key that is not a valid UUID throws and is skipped by the catch
            // below.
            for (String key : gravesConfig.getKeys(false)) {
                try {
                    UUID owner = UUID.fromString(key);
                    String world = gravesConfig.getString(key + ".world");
                    if (world == null) {
                        continue;
                    }
                    // Missing coordinates fall back to x 0, y 64, z 0 with no rotation, and a
                    // missing createdAt falls back to the current time.
                    double x = gravesConfig.getDouble(key + ".x", 0);
                    double y = gravesConfig.getDouble(key + ".y", 64);
                    double z = gravesConfig.getDouble(key + ".z", 0);
                    float yaw = (float) gravesConfig.getDouble(key + ".yaw", 0);
                    float pitch = (float) gravesConfig.getDouble(key + ".pitch", 0);
                    long created = gravesConfig.getLong(key + ".createdAt", System.currentTimeMillis());

                    // A grave whose world is not currently loaded is left out of the result but
                    // stays in the file.
                    World w = plugin.getServer().getWorld(world);
                    if (w == null) {
                        continue;
                    }
                    SoulGrave g = new SoulGrave(owner, new Location(w, x, y, z, yaw, pitch), created);

                    Object itemsObj = gravesConfig.get(key + ".items");
                    // Keeps only the list entries that deserialized as ItemStack and drops
                    // anything else.
                    if (itemsObj instanceof List<?> list) {
                        List<ItemStack> items = new ArrayList<>();
                        for (Object o : list) {
                            if (o instanceof ItemStack itemStack) {
                                items.add(itemStack);
                            }
                        }
                        g.setItems(items);
                    }

                    result.put(owner, g);
                } catch (Exception ignored) {
                }
            }
            return result;
        }
    }

    public void saveGrave(SoulGrave g) {
        synchronized (ioLock) {
            String key = g.getOwner().toString();
            Location l = g.toLocation();
            // A grave without a location is not written at all.
            if (l == null) {
                return;
            }
            gravesConfig.set(key + ".world", l.getWorld().getName());
            gravesConfig.set(key + ".x", l.getX());
            gravesConfig.set(key + ".y", l.getY());
            gravesConfig.set(key + ".z", l.getZ());
            gravesConfig.set(key + ".yaw", l.getYaw());
            gravesConfig.set(key + ".pitch", l.getPitch());
            gravesConfig.set(key + ".createdAt", g.getCreatedAt());
            if (g.getItems() != null) {
                gravesConfig.set(key + ".items", g.getItems());
            } else {
                // Setting null removes the items key, so an earlier item list does not linger.
                gravesConfig.set(key + ".items", null);
            }
            queueGravesSave();
        }
    }

    public void removeGrave(UUID owner) {
        synchronized (ioLock) {
            // Removes the owner's whole section, including all its subkeys.
            gravesConfig.set(owner.toString(), null);
            queueGravesSave();
        }
    }

    private void queueGravesSave() {
        if (gravesSaveQueued) {
            return;
        }
        gravesSaveQueued = true;
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            synchronized (ioLock) {
                try {
                    if (!gravesFile.getParentFile().exists()) {
                        gravesFile.getParentFile().mkdirs();
                    }
                    gravesConfig.save(gravesFile);
                } catch (IOException e) {
                    plugin.getLogger().severe(String.format("Failed to save graves file: %s", e.getMessage()));
                } finally {
                    gravesSaveQueued = false;
                }
            }
        });
    }
}
