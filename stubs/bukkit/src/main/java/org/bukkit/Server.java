// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The one server: world "world", the players who ever joined, scheduler, events, commands and
 * recipes. Its public actions are what players and the world do; the console parses typed lines
 * into them and tests call them directly. The world's changed blocks and the known player names
 * are kept in world/level.yml under the server's folder.
 */
public class Server {

    private final File folder;
    private final World world = new World("world");
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private JavaPlugin plugin;

    private record Unknown(UUID getUniqueId) implements OfflinePlayer {
        @Override
        public String getName() { return null; }
    }

    public Server(File folder) {
        this.folder = folder;
        YamlConfiguration level = YamlConfiguration.loadConfiguration(levelFile());
        world.load(level);
        if (level.get("players") instanceof List<?> names) {
            names.forEach(name -> {
                Player known = new Player(name.toString(), world.getSpawnLocation());
                players.put(known.getUniqueId(), known);
            });
        }
        Bukkit.setServer(this);
    }

    private File levelFile() { return new File(folder, "world/level.yml"); }

    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return pluginManager; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public List<World> getWorlds() { return List.of(world); }

    public Collection<Player> getOnlinePlayers() { return players.values().stream().filter(Player::isOnline).toList(); }

    public Player getPlayer(UUID uuid) {
        Player p = players.get(uuid);
        return p != null && p.isOnline() ? p : null;
    }

    public Player getPlayerExact(String name) {
        return getOnlinePlayers().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    /** A player who joined once, or one whose name is unknown (null). */
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player p = players.get(uuid);
        return p != null ? p : new Unknown(uuid);
    }

    public boolean addRecipe(ShapedRecipe recipe) { return recipes.add(recipe); }

    public int broadcastMessage(String message) {
        getOnlinePlayers().forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return getOnlinePlayers().size();
    }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    private <T extends Event> T call(T event) {
        pluginManager.callEvent(event);
        return event;
    }

    /** Loads the plug-in as a server does: plugin.yml, its main class, the data folder; then enables it. */
    public JavaPlugin enable(ClassLoader loader) throws ReflectiveOperationException, IOException {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("no plugin.yml");
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
        description.getCommands().forEach((name, aliases) -> commands.put(name, new PluginCommand(name, aliases)));
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plug-in (onDisable, then its tasks and handlers go) and saves the world. */
    public void stop() throws IOException {
        plugin.onDisable();
        scheduler.cancelTasks(plugin);
        pluginManager.unregister(plugin);
        YamlConfiguration level = new YamlConfiguration();
        world.save(level);
        level.set("players", players.values().stream().map(Player::getName).toList());
        levelFile().getParentFile().mkdirs();
        level.save(levelFile());
    }

    /** A typed command, by name or alias from plugin.yml, with or without its slash. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        String label = words[0];
        for (PluginCommand command : commands.values()) {
            if (command.getName().equalsIgnoreCase(label) || command.getAliases().stream().anyMatch(label::equalsIgnoreCase)) {
                try {
                    return command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
                } catch (RuntimeException e) {
                    Logger.getLogger("Server").log(Level.SEVERE, "Error running /" + line, e);
                    sender.sendMessage("An internal error occurred while attempting to perform this command");
                    return false;
                }
            }
        }
        sender.sendMessage("Unknown command: " + label);
        return false;
    }

    public Player join(String name) {
        Player fresh = new Player(name, world.getSpawnLocation());
        Player known = players.putIfAbsent(fresh.getUniqueId(), fresh);
        Player player = known != null ? known : fresh;
        player.setOnline(true);
        call(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        call(new PlayerQuitEvent(player));
        player.closeInventory();
        player.setOnline(false);
    }

    /** The server's own give: plain items into the player's inventory, the rest dropped. */
    public void give(Player player, ItemStack item) {
        player.getInventory().addItem(item).values().forEach(rest -> world.dropItemNaturally(player.getLocation(), rest));
    }

    public void hold(Player player, int slot) { player.getInventory().setHeldItemSlot(slot); }

    /** Places one of the held item as a block, unless a handler cancels it. */
    public boolean place(Player player, int x, int y, int z) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        Block block = world.getBlockAt(x, y, z);
        // A block already there is overwritten, and no reach or build check is made, unlike a real
        // server.
        if (hand.getType() == Material.AIR || call(new BlockPlaceEvent(block, hand, player)).isCancelled()) return false;
        block.setType(hand.getType());
        hand.setAmount(hand.getAmount() - 1);
        player.getInventory().setItemInMainHand(hand.getAmount() > 0 ? hand : null);
        return true;
    }

    public boolean breakBlock(Player player, int x, int y, int z) {
        Block block = world.getBlockAt(x, y, z);
        if (call(new BlockBreakEvent(block, player)).isCancelled()) return false;
        block.setType(Material.AIR);
        return true;
    }

    /** A right click on the block with the main hand. */
    public PlayerInteractEvent click(Player player, int x, int y, int z) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        return call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, hand.getType() == Material.AIR ? null : hand,
                world.getBlockAt(x, y, z), EquipmentSlot.HAND));
    }

    /**
     * Fills the grid of the first recipe the inventory has every ingredient for, one item a cell;
     * unless the craft is cancelled the ingredients are taken and the grid's result given.
     */
    public boolean craft(Player player) {
        PlayerInventory inv = player.getInventory();
        for (ShapedRecipe recipe : recipes) {
            ItemStack[] matrix = new ItemStack[9];
            int[] used = new int[inv.getSize()];
            String[] shape = recipe.getShape();
            boolean complete = true;
            // Each cell takes one unit from the lowest inventory slot that still has a matching
            // item, rather than from a grid the player has laid out as on a real server.
            for (int cell = 0; cell < 9 && complete; cell++) {
                String row = cell / 3 < shape.length ? shape[cell / 3] : "";
                Material wanted = cell % 3 < row.length() ? recipe.getIngredients().get(row.charAt(cell % 3)) : null;
                if (wanted == null) continue;
                int slot = 0;
                while (slot < used.length && (inv.getItem(slot) == null || inv.getItem(slot).getType() != wanted
                        || inv.getItem(slot).getAmount() <= used[slot])) slot++;
                complete = slot < used.length;
                if (!complete) break;
                used[slot]++;
                matrix[cell] = inv.getItem(slot).clone();
                matrix[cell].setAmount(1);
            }
            if (!complete) continue;
            CraftingInventory grid = new CraftingInventory(matrix, recipe.getResult());
            if (call(new CraftItemEvent(recipe, grid)).isCancelled()) return false;
            for (int slot = 0; slot < used.length; slot++) {
                if (used[slot] == 0) continue;
                ItemStack stack = inv.getItem(slot);
                stack.setAmount(stack.getAmount() - used[slot]);
                if (stack.getAmount() <= 0) inv.setItem(slot, null);
            }
            give(player, grid.getResult());
            return true;
        }
        return false;
    }

    /** Clicks a slot of the open inventory; unless cancelled the item moves to the player. */
    public boolean take(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) return false;
        ItemStack item = view.getTopInventory().getItem(slot);
        if (call(new InventoryClickEvent(view, slot)).isCancelled() || item == null) return false;
        view.getTopInventory().setItem(slot, null);
        give(player, item);
        return true;
    }

    public void close(Player player) {
        InventoryView view = player.getOpenInventory();
        if (view == null) return;
        call(new InventoryCloseEvent(view));
        player.closeInventory();
    }

    /**
     * Only fires the event: nothing drops, the inventory is kept and the player is never marked
     * dead, unlike on a real server.
     */
    public void die(Player player) { call(new PlayerDeathEvent(player)); }

    public void respawn(Player player) {
        player.teleport(call(new PlayerRespawnEvent(player, world.getSpawnLocation())).getRespawnLocation());
    }

    /** Damage to the player, by the attacker when one is named. */
    public EntityDamageEvent hurt(Player player, Player attacker) {
        // The player's health never changes here, even when the event is not cancelled, whereas a
        // real server applies the damage.
        return call(attacker == null ? new EntityDamageEvent(player) : new EntityDamageByEntityEvent(attacker, player));
    }

    /** The player walks there, keeping where they look, unless a handler cancels it. */
    public boolean move(Player player, double x, double y, double z) {
        Location from = player.getLocation();
        Location to = new Location(world, x, y, z, from.getYaw(), from.getPitch());
        if (call(new PlayerMoveEvent(player, from, to)).isCancelled()) return false;
        player.teleport(to);
        return true;
    }

    /** An explosion over the non-air blocks within one block; those still listed become AIR. */
    public void explode(int x, int y, int z) {
        List<Block> blocks = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    Block b = world.getBlockAt(x + dx, y + dy, z + dz);
                    if (b.getType() != Material.AIR) blocks.add(b);
                }
            }
        }
        // Removed blocks drop nothing, unlike a real explosion, which drops some of them according
        // to its yield.
        call(new EntityExplodeEvent(blocks)).blockList().forEach(b -> b.setType(Material.AIR));
    }

    /** A piston pushes the block one step east, unless a handler cancels it. */
    public boolean piston(int x, int y, int z) {
        Block block = world.getBlockAt(x, y, z);
        if (call(new BlockPistonExtendEvent(block, List.of(block))).isCancelled()) return false;
        Block to = block.getRelative(1, 0, 0);
        UUID owner = world.getOwnerAt(x, y, z);
        to.setType(block.getType());
        if (owner != null) world.setOwnerAt(to.getX(), to.getY(), to.getZ(), owner);
        block.setType(Material.AIR);
        return true;
    }

    public void tick(int ticks) {
        // A tick only advances the scheduler; entities and the world are not updated as on a real
        // server.
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }
}
