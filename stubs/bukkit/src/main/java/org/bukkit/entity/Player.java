// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/** One player of an offline-mode server: the UUID comes from the name. Ops hold every permission. */
public class Player extends LivingEntity implements CommandSender, OfflinePlayer, InventoryHolder {

    private final String name;
    private boolean op;
    private boolean online;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean flying;
    private int foodLevel = 20;
    private float saturation = 5f;
    private float walkSpeed = 0.2f;
    private String playerListName;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private InventoryView openInventory;

    public Player(String name, Location location) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.name = name;
        this.playerListName = name;
    }

    @Override
    public String getName() { return name; }

    @Override
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

    /**
     * A non-op is denied every permission here, even ones Bukkit grants to all players by default.
     */
    @Override
    public boolean hasPermission(String permission) { return op; }

    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public GameMode getGameMode() { return gameMode; }

    /** Survival and adventure take flight away, as the game does. */
    public void setGameMode(GameMode mode) {
        gameMode = mode;
        if (mode == GameMode.SURVIVAL || mode == GameMode.ADVENTURE) {
            allowFlight = false;
            flying = false;
        }
    }

    public boolean getAllowFlight() { return allowFlight; }

    public void setAllowFlight(boolean allow) {
        allowFlight = allow;
        if (!allow) flying = false;
    }

    public boolean isFlying() { return flying; }
    /**
     * No check here: Bukkit throws IllegalArgumentException when flying is turned on while flight
     * is not allowed.
     */
    public void setFlying(boolean flying) { this.flying = flying; }
    public void setFoodLevel(int level) { foodLevel = level; }
    public void setSaturation(float value) { saturation = value; }
    public float getWalkSpeed() { return walkSpeed; }
    /**
     * Any value is kept; Bukkit throws IllegalArgumentException for a speed outside -1 to 1.
     */
    public void setWalkSpeed(float speed) { walkSpeed = speed; }
    public String getPlayerListName() { return playerListName; }
    public void setPlayerListName(String name) { playerListName = name; }
    public PlayerInventory getInventory() { return inventory; }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public InventoryView openInventory(Inventory top) {
        openInventory = new InventoryView(top);
        return openInventory;
    }

    /** Null while no inventory is open. */
    public InventoryView getOpenInventory() { return openInventory; }

    public void closeInventory() { openInventory = null; }
}
