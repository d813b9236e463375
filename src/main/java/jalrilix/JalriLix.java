/*
 * Builds and wires the plugin on enable. It creates the namespaced keys and corrects one config
 * value, then constructs the managers in dependency order: config, data store, ghost state, lives,
 * graves, stats, revive and altar. It then registers the listeners and the revive command. Each
 * listener goes through registerManagedListener, so onDisable can unregister that same set, cancel
 * this plugin's tasks and save the data store. The static instance and keys stay null until
 * onEnable has run.
 */
package jalrilix;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import jalrilix.LifeTab.LifeScoreboard;
import jalrilix.altar.SoulAltarManager;
import jalrilix.commands.SetLifeCommand;
import jalrilix.config.ConfigManager;
import jalrilix.death.DeathListener;
import jalrilix.ghost.GhostInteractionListener;
import jalrilix.ghost.GhostStateManager;
import jalrilix.graves.SoulGraveManager;
import jalrilix.items.CraftListener;
import jalrilix.items.RevivingStarRecipe;
import jalrilix.life.LifeManager;
import jalrilix.life.PlayerJoinListener;
import jalrilix.revive.ReviveHandler;
import jalrilix.revive.ReviveManager;
import jalrilix.statistics.StatsManager;
import jalrilix.storage.PlayerDataStore;
import jalrilix.storage.YamlPlayerDataStore;

public class JalriLix extends JavaPlugin {

    /**
     * Assigned inside onEnable rather than at class load, because a NamespacedKey needs the plugin
     * instance; the grave and fragment keys are set just before SoulGraveManager is constructed.
     */
    public static NamespacedKey REVIVE_TARGET_KEY;
    public static NamespacedKey SOUL_GRAVE_OWNER_KEY;
    public static NamespacedKey SOUL_FRAGMENT_OWNER_NAME_KEY;
    public static NamespacedKey SOUL_ALTAR_ITEM_KEY;

    /**
     * Set first in onEnable, so getInstance returns this plugin to everything built afterwards.
     */
    private static JalriLix instance;

    private ConfigManager configManager;
    private PlayerDataStore dataStore;
    private LifeManager lifeManager;
    private SoulGraveManager soulGraveManager;
    private SoulAltarManager soulAltarManager;
    private GhostStateManager ghostStateManager;
    private StatsManager statsManager;
    public LifeManager getLifeManager() {
        return lifeManager;
    }


    /**
     * Holds each listener registered through registerManagedListener, so onDisable can unregister
     * exactly those.
     */
    private final List<Listener> managedListeners = new ArrayList<>();


    @Override
    public void onEnable() {
        instance = this;

        REVIVE_TARGET_KEY = new NamespacedKey(this, "revive_target");
        SOUL_ALTAR_ITEM_KEY = new NamespacedKey(this, "soul_altar_item");

        // Writes the bundled config.yml only when none exists, so the reads below see at least the
        // defaults.
        saveDefaultConfig();
        // If ghost mode is enabled (the default is true) and final-death.mode reads SPECTATOR in
        // any letter case, the mode is rewritten to GHOST and saved before ConfigManager is
        // created.
        if (getConfig().getBoolean("ghost.enabled", true) && "SPECTATOR".equalsIgnoreCase(getConfig().getString("final-death.mode", "GHOST"))) {
            getConfig().set("final-death.mode", "GHOST");
            saveConfig();
        }

        configManager    = new ConfigManager(this);

        dataStore        = new YamlPlayerDataStore(this);

        ghostStateManager = new GhostStateManager(this, configManager);

        lifeManager      = new LifeManager(dataStore, configManager, ghostStateManager);

        SOUL_GRAVE_OWNER_KEY = new NamespacedKey(this, "soul_grave_owner");
        SOUL_FRAGMENT_OWNER_NAME_KEY = new NamespacedKey(this, "soul_fragment_owner_name");

        // Soul graves are only available with the YAML data store
        try {
            // When the cast throws, loadAll and the registration are skipped and soulGraveManager
            // stays null, which onDisable checks and which is handed unchanged to SetLifeCommand.
            soulGraveManager = new SoulGraveManager(this, (YamlPlayerDataStore) dataStore, configManager);
            soulGraveManager.loadAll();
            registerManagedListener(soulGraveManager);
        } catch (ClassCastException e) {
        }

        // Init stats
        statsManager = new StatsManager(this);

        // ReviveManager is shared between ReviveHandler and SoulAltarManager
        ReviveManager reviveManager = new ReviveManager(lifeManager, configManager, ghostStateManager, statsManager);

        soulAltarManager = new SoulAltarManager(this, configManager, reviveManager);

        registerManagedListener(soulAltarManager);
        // Runs after registration; it restores the saved altar location, or wipes it from config
        // if its world or lodestone is gone.
        soulAltarManager.load();

        RevivingStarRecipe.register(this);

        // Must precede any LifeScoreboard.update call, since update uses the objective that init
        // sets.
        LifeScoreboard.init();

        registerManagedListener(new DeathListener(this, lifeManager));
        registerManagedListener(new PlayerJoinListener(this, lifeManager));
        registerManagedListener(new ReviveHandler(reviveManager, soulAltarManager));
        registerManagedListener(new CraftListener());
        registerManagedListener(new GhostInteractionListener(ghostStateManager));
        // getCommand returns null when plugin.yml does not declare revive, so this line would then
        // throw.
        getCommand("revive").setExecutor(
                new SetLifeCommand(this, lifeManager, soulGraveManager, soulAltarManager, ghostStateManager, statsManager)
        );

        // The 20-tick delay, about one second, sends the notice once the scheduler starts running.
        Bukkit.getScheduler().runTaskLater(this, this::broadcastAdminAnnouncement, 20L);

        getLogger().info(() -> "JalriLix v" + getDescription().getVersion() + " enabled successfully.");
    }


    @Override
    public void onDisable() {
        if (soulGraveManager != null) soulGraveManager.cleanupAllVisuals();
        // Unregisters the managed listeners and cancels pending tasks, such as the announcement,
        // before player data is saved.
        for (Listener listener : new ArrayList<>(managedListeners)) {
            HandlerList.unregisterAll(listener);
        }
        Bukkit.getScheduler().cancelTasks(this);
        dataStore.saveAll();
        getLogger().info(() -> "JalriLix v" + getDescription().getVersion() + " disabled.");
    }


    public static JalriLix getInstance()               { return instance; }
    public SoulGraveManager getSoulGraveManager()      { return soulGraveManager; }
    public SoulAltarManager getSoulAltarManager()      { return soulAltarManager; }
    public ConfigManager getConfigManager()            { return configManager; }
    public GhostStateManager getGhostStateManager()    { return ghostStateManager; }
    public StatsManager getStatsManager()              { return statsManager; }



    /**
     * Null is ignored; anything else is registered with Bukkit and recorded for onDisable.
     */
    private void registerManagedListener(Listener listener) {
        if (listener == null) return;
        getServer().getPluginManager().registerEvents(listener, this);
        managedListeners.add(listener);
    }

    /**
     * Only operators or holders of jalrilix.admin receive the announcement.
     */
    public void broadcastAdminAnnouncement() {
        String version = getDescription().getVersion();

        String border = "§8§m━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━";
        String line1  = "§6✦ §dJalriLix §7v" + version + " §6✦";
        String line2  = "§7A haunting revival experience is now live.";
        String line3  = "§eReport Bugs to my discord server: §fhttps://discord.gg/example-invite";

        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.isOp() || p.hasPermission("jalrilix.admin")) {
                p.sendMessage(border);
                p.sendMessage(line1);
                p.sendMessage(line2);
                p.sendMessage(line3);
                p.sendMessage(border);
            }
        }
    }
}
