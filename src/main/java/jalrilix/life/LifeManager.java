package jalrilix.life;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;

import jalrilix.LifeTab.LifeScoreboard;
import jalrilix.LifeTab.LifeTabColor;
import jalrilix.config.ConfigManager;
import jalrilix.events.PlayerLifeLossEvent;
import jalrilix.ghost.GhostStateManager;
import jalrilix.storage.PlayerDataStore;

/**
 * Central logic for managing a player's lives.
 */
public class LifeManager {

	private final PlayerDataStore dataStore;
	private final ConfigManager config;
	private final GhostStateManager ghostStateManager;

	/**
	 * ghostStateManager may be null. Every use checks it, and the SPECTATOR fallback is used
	 * instead.
	 */
	public LifeManager(PlayerDataStore dataStore, ConfigManager config, GhostStateManager ghostStateManager) {
		this.dataStore = dataStore;
		this.config = config;
		this.ghostStateManager = ghostStateManager;
	}

	// ---------------------------------------------------------------------
	// Basic getters / initialization
	// ---------------------------------------------------------------------

	/**
	 * Loads a player's life data from storage.
	 * Initializes them with the default number of lives if they've never played before.
	 */
	public LifeData getLifeData(Player player) {
		// -1 marks a record never initialised. It is replaced by the configured default and saved,
		// so the reset happens only once per player.
		LifeData data = dataStore.load(player.getUniqueId());

		if (data.getLives() == -1) {
			data.setLives(config.getDefaultLives());
			dataStore.save(data);
		}

		return data;
	}

	/**
	 * Get current lives of a player.
	 */
	public int getLives(Player player) {
		return getLifeData(player).getLives();
	}

	// ---------------------------------------------------------------------
	// Core life changes
	// ---------------------------------------------------------------------

	/**
	 * Sets a player's lives to a specific amount and updates visuals / game state.
	 * If they reach 0 or less, enters ghost state (if available) or SPECTATOR fallback.
	 */
	public void setLives(Player player, int lives) {
		if (player == null) return;
		LifeData data = getLifeData(player);
		int previousLives = data.getLives();

		// Stored lives never go below zero, for example setLives(p, -2) stores 0.
		data.setLives(Math.max(0, lives));
		dataStore.save(data);
		updateVisuals(player);

		// Fires only on a decrease, after the save and visual update, and carries the new count.
		if (previousLives > data.getLives()) {
			Bukkit.getPluginManager().callEvent(new PlayerLifeLossEvent(player, data.getLives()));
		}

		// Uses the requested value, not the clamped one. Both agree, because clamping only turns
		// negatives into 0.
		if (lives <= 0) {
			// Enter ghost state (or fallback to SPECTATOR if GhostStateManager is unavailable / disabled).
			if (shouldUseGhostState()) {
				ghostStateManager.applyGhost(player, player.getLocation());
			} else {
				player.setGameMode(GameMode.SPECTATOR);
			}
		} else {
			// Make sure non-ghosts aren't stuck in spectator
			if (ghostStateManager != null && ghostStateManager.isGhost(player)) {
				ghostStateManager.removeGhost(player);
			}
			// Any positive count forces SURVIVAL, including from CREATIVE or ADVENTURE.
			player.setGameMode(GameMode.SURVIVAL);
		}
	}

	/**
	 * Removes N lives from a player.
	 */
	public void removeLife(Player player, int amount) {
		setLives(player, getLives(player) - amount);
	}

	/**
	 * Adds N lives to a player.
	 */
	public void addLife(Player player, int amount) {
		setLives(player, getLives(player) + amount);
	}

	/**
	 * Call this when a player dies in-game; removes one life.
	 */
	public void handleDeath(Player player) {
		removeLife(player, 1);
	}

	/**
	 * Whether this death is the 'final' death.
	 */
	public boolean isFinalDeath(Player player) {
		return getLives(player) <= 0;
	}

	/**
	 * Brings the player back from ghost state with 1 life.
	 */
	public void revivePlayer(Player player) {
		// Always sets exactly 1 without going through setLives, so no PlayerLifeLossEvent fires
		// even when the previous count was higher.
		LifeData data = getLifeData(player);

		data.setLives(1);
		dataStore.save(data);

		if (ghostStateManager != null && ghostStateManager.isGhost(player)) {
			ghostStateManager.removeGhost(player);
		}

		player.setGameMode(GameMode.SURVIVAL);
		// Must follow the save, because updateVisuals reloads lives from the store.
		updateVisuals(player);
	}

	// ---------------------------------------------------------------------
	// Visuals (tablist + scoreboard)
	// ---------------------------------------------------------------------

	private void updateVisuals(Player player) {
		// Reads from the store rather than taking the caller's value, so callers must save first.
		int lives = getLives(player);
		LifeTabColor.update(player, lives);
		LifeScoreboard.update(player, lives);
	}

	private boolean shouldUseGhostState() {
		return ghostStateManager != null && ghostStateManager.shouldUseGhostState();
	}
}
