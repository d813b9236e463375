/*
 * Handles the admin command shown in help as /r. onCommand picks a subcommand by comparing the
 * first argument case-insensitively, checks the argument count, finds the target player, then
 * calls into the life, grave, altar, ghost and stats managers supplied at construction. Most
 * branches find players through resolveOnlinePlayer, while spawngrave, stats and setlife call
 * getPlayerExact directly. Every branch replies to the sender with a colour-coded message and
 * returns true, so Bukkit never prints its own usage text.
 */
package jalrilix.commands;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import jalrilix.LifeTab.LifeTabColor;
import jalrilix.JalriLix;
import jalrilix.altar.SoulAltarItem;
import jalrilix.altar.SoulAltarManager;
import jalrilix.ghost.GhostStateManager;
import jalrilix.graves.SoulGrave;
import jalrilix.graves.SoulGraveManager;
import jalrilix.items.BoundHeadItem;
import jalrilix.items.SoulFragmentItem;
import jalrilix.life.LifeManager;
import jalrilix.statistics.StatsManager;

public class SetLifeCommand implements CommandExecutor {

	/**
	 * Some branches test the altar, ghost, grave and stats managers for null before use, while the
	 * life manager is used without a check.
	 */
	private final JalriLix plugin;
	private final LifeManager lifeManager;
	private final SoulGraveManager soulGraveManager;
	private final SoulAltarManager soulAltarManager;
	private final GhostStateManager ghostStateManager;
	private final StatsManager statsManager;

	public SetLifeCommand(JalriLix plugin, LifeManager lifeManager, SoulGraveManager soulGraveManager, SoulAltarManager soulAltarManager,
			GhostStateManager ghostStateManager, StatsManager statsManager) {
		this.plugin = plugin;
		this.lifeManager = lifeManager;
		this.soulGraveManager = soulGraveManager;
		this.soulAltarManager = soulAltarManager;
		this.ghostStateManager = ghostStateManager;
		this.statsManager = statsManager;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		// No arguments, ? or help show the help list before any permission check, so any sender
		// can read it.
		if (args.length == 0 || args[0].equalsIgnoreCase("?") || args[0].equalsIgnoreCase("help")) {
			sendHelp(sender);
			return true;
		}

		// Without jalrilix.admin, only a player asking for "stats" gets through, and they see
		// their own. Console senders without the permission are refused.
		if (!sender.hasPermission("jalrilix.admin")) {
			if (args[0].equalsIgnoreCase("stats") && sender instanceof Player player && statsManager != null) {
				statsManager.showStats(sender, player);
				return true;
			}
			sender.sendMessage("§cYou do not have permission for JalriLix commands.");
			return true;
		}

		// The config is re-read first, then the altar manager reloads its state. A null altar
		// manager just skips that step.
		if (args[0].equalsIgnoreCase("reload")) {
			plugin.reloadConfig();
			if (soulAltarManager != null) {
				soulAltarManager.load();
			}
			sender.sendMessage("§aJalriLix reloaded.");
			return true;
		}

		if (args[0].equalsIgnoreCase("debug")) {
			sender.sendMessage("§6JalriLix debug");
			sender.sendMessage("§7Version: §f" + plugin.getDescription().getVersion());
			// Each status line checks its manager for null and reports none, false or 0 when it is
			// absent.
			sender.sendMessage("§7Altar: §f" + (soulAltarManager != null && soulAltarManager.hasAltar() ? "registered" : "none"));
			sender.sendMessage("§7Altar charged: §f" + (soulAltarManager != null && soulAltarManager.isCharged()));
			sender.sendMessage("§7Active ritual: §f" + (soulAltarManager != null && soulAltarManager.hasActiveRitual()));
			sender.sendMessage("§7Ghost mode: §f" + (ghostStateManager != null && ghostStateManager.shouldUseGhostState()));
			sender.sendMessage("§7Graves: §f" + (soulGraveManager != null ? soulGraveManager.getAllGraves().size() : 0));
			// Reports the configured final-death mode, or GHOST when the key is missing.
			sender.sendMessage("§7Lives mode: §f" + plugin.getConfig().getString("final-death.mode", "GHOST"));
			return true;
		}

		if (args[0].equalsIgnoreCase("altar")) {
			if (args.length < 2) {
				sender.sendMessage("§7Usage: /r altar info|tp");
				return true;
			}
			if (args[1].equalsIgnoreCase("info")) {
				if (soulAltarManager != null && soulAltarManager.hasAltar()) {
					Location altar = soulAltarManager.getAltarLocation();
					sender.sendMessage("§6Soul Altar");
					sender.sendMessage("§7World: §f" + altar.getWorld().getName());
					sender.sendMessage("§7Location: §f" + formatLocation(altar));
					sender.sendMessage("§7Charged: §f" + soulAltarManager.isCharged());
					sender.sendMessage("§7Active ritual: §f" + soulAltarManager.hasActiveRitual());
					return true;
				}
				sender.sendMessage("§cNo Soul Altar is registered.");
				return true;
			}
			if (args[1].equalsIgnoreCase("tp")) {
				if (!(sender instanceof Player player)) {
					sender.sendMessage("§cOnly players can use this command.");
					return true;
				}
				if (soulAltarManager == null || !soulAltarManager.hasAltar()) {
					sender.sendMessage("§cNo Soul Altar is registered.");
					return true;
				}
				Location altar = soulAltarManager.getAltarLocation();
				// add changes the Location in place, so it is applied to a clone. The offset puts
				// the player at the block's centre, one block above the altar location.
				player.teleport(altar.clone().add(0.5, 1.0, 0.5));
				sender.sendMessage("§aTeleported to the Soul Altar.");
				return true;
			}
			sender.sendMessage("§7Usage: /r altar info|tp");
			return true;
		}

		if (args[0].equalsIgnoreCase("grave")) {
			if (args.length < 2) {
				sender.sendMessage("§7Usage: /r grave list|locate <player>");
				return true;
			}
			if (args[1].equalsIgnoreCase("list")) {
				if (soulGraveManager == null || soulGraveManager.getAllGraves().isEmpty()) {
					sender.sendMessage("§7No soul graves are currently registered.");
					return true;
				}
				sender.sendMessage("§6Soul Graves");
				// Numbering starts at 1 and follows the iteration order of getAllGraves.
				int index = 1;
				for (SoulGrave grave : soulGraveManager.getAllGraves()) {
					Location loc = grave.toLocation();
					// An owner with no known name is shown by UUID, and a grave whose toLocation
					// is null is shown as unknown.
					String ownerName = Bukkit.getOfflinePlayer(grave.getOwner()).getName();
					sender.sendMessage("§7" + index + ". §f" + (ownerName != null ? ownerName : grave.getOwner().toString()) +
							" §8- §7" + (loc != null ? formatLocation(loc) : "unknown"));
					index++;
				}
				return true;
			}
			if (args[1].equalsIgnoreCase("locate")) {
				if (args.length != 3) {
					sender.sendMessage("§7Usage: /r grave locate <player>");
					return true;
				}
				// An online player match wins. Otherwise the grave manager is asked to map the
				// name to an owner UUID. Either way, the owner must also have a grave to get a
				// location.
				Optional<UUID> owner = Optional.empty();
				Player target = resolveOnlinePlayer(args[2]);
				if (target != null) {
					owner = Optional.of(target.getUniqueId());
				}
				if (owner.isEmpty()) {
					owner = soulGraveManager.findOwnerByName(args[2]);
				}
				if (owner.isEmpty() || soulGraveManager.getGrave(owner.get()).isEmpty()) {
					sender.sendMessage("§cNo grave found for " + args[2]);
					return true;
				}
				// toLocation may return null here, and formatLocation then prints unknown.
				Location graveLoc = soulGraveManager.getGrave(owner.get()).get().toLocation();
				sender.sendMessage("§aGrave located at §f" + formatLocation(graveLoc));
				return true;
			}
			sender.sendMessage("§7Usage: /r grave list|locate <player>");
			return true;
		}

		if (args[0].equalsIgnoreCase("ghost")) {
			if (args.length != 2) {
				sender.sendMessage("§7Usage: /r ghost <player>");
				return true;
			}
			Player target = resolveOnlinePlayer(args[1]);
			if (target == null) {
				sender.sendMessage("§cPlayer not found.");
				return true;
			}
			if (ghostStateManager == null) {
				sender.sendMessage("§cGhost state is unavailable.");
				return true;
			}
			// Toggles the state: a ghost is restored, and anyone else becomes a ghost at their
			// current position.
			if (ghostStateManager.isGhost(target)) {
				ghostStateManager.removeGhost(target);
				sender.sendMessage("§aRemoved ghost state from " + target.getName());
			} else {
				ghostStateManager.applyGhost(target, target.getLocation());
				sender.sendMessage("§aApplied ghost state to " + target.getName());
			}
			return true;
		}

		if (args[0].equalsIgnoreCase("revive")) {
			if (args.length != 2) {
				sender.sendMessage("§7Usage: /r revive <player>");
				return true;
			}
			Player target = resolveOnlinePlayer(args[1]);
			if (target == null) {
				sender.sendMessage("§cPlayer not found.");
				return true;
			}
			lifeManager.revivePlayer(target);
			// The tab colour is updated with a fixed count of 1 rather than a count read back from
			// the life manager.
			LifeTabColor.update(target, 1);
			sender.sendMessage("§aRevived " + target.getName());
			target.sendMessage("§aYou were revived by an admin.");
			return true;
		}

		if (args[0].equalsIgnoreCase("forcefinaldeath")) {
			if (args.length != 2) {
				sender.sendMessage("§7Usage: /r forcefinaldeath <player>");
				return true;
			}
			Player target = resolveOnlinePlayer(args[1]);
			if (target == null) {
				sender.sendMessage("§cPlayer not found.");
				return true;
			}
			// Final death is reached by setting the count to 0, and the tab colour gets the same
			// 0.
			lifeManager.setLives(target, 0);
			LifeTabColor.update(target, 0);
			sender.sendMessage("§aForced final death for " + target.getName());
			target.sendMessage("§cYou were forced into your final death state.");
			return true;
		}

		if (args[0].equalsIgnoreCase("removegrave")) {
			if (args.length != 2) {
				sender.sendMessage("§7Usage: /r removegrave <player>");
				return true;
			}
			// Unlike grave locate, this looks the name up only through the grave manager, with no
			// online-player step.
			Optional<UUID> owner = soulGraveManager.findOwnerByName(args[1]);
			if (owner.isEmpty()) {
				sender.sendMessage("§cNo grave found for " + args[1]);
				return true;
			}
			// A false result from removeGrave gives the same message as a failed lookup.
			boolean removed = soulGraveManager.removeGrave(owner.get());
			if (removed) {
				sender.sendMessage("§aRemoved soul grave for " + args[1]);
			} else {
				sender.sendMessage("§cNo grave found for " + args[1]);
			}
			return true;
		}

		if (args[0].equalsIgnoreCase("tp")) {
			// Needs exactly three arguments with grave second, for example /r tp grave Alex.
			if (args.length != 3 || !args[1].equalsIgnoreCase("grave")) {
				sender.sendMessage("§7Usage: /r tp grave <player>");
				return true;
			}
			if (!(sender instanceof Player player)) {
				sender.sendMessage("§cOnly players can use this command.");
				return true;
			}
			Optional<UUID> owner = soulGraveManager.findOwnerByName(args[2]);
			if (owner.isEmpty()) {
				sender.sendMessage("§cNo grave found for " + args[2]);
				return true;
			}
			Optional<SoulGrave> grave = soulGraveManager.getGrave(owner.get());
			if (grave.isEmpty()) {
				sender.sendMessage("§cNo grave found for " + args[2]);
				return true;
			}
			Location graveLoc = grave.get().toLocation();
			if (graveLoc == null) {
				sender.sendMessage("§cThat grave location is unavailable.");
				return true;
			}
			// Lands at the centre of the grave block, a quarter block up.
			player.teleport(graveLoc.clone().add(0.5, 0.25, 0.5));
			sender.sendMessage("§aTeleported to " + args[2] + "'s grave.");
			return true;
		}

		if (args[0].equalsIgnoreCase("spawngrave")) {
			// With a name, the grave goes at that online player's position. With no name, a player
			// sender gets one at their own position and a console sender gets the usage line.
			if (args.length > 1) {
				Player target = Bukkit.getPlayerExact(args[1]);
				if (target == null) {
					sender.sendMessage("§cPlayer not found.");
					return true;
				}
				// A player who already has a grave is refused rather than given a second one.
				if (soulGraveManager.getGrave(target.getUniqueId()).isPresent()) {
					sender.sendMessage("§c" + target.getName() + " already has a grave. Use /r removegrave <player> to remove it.");
					return true;
				}
				boolean created = soulGraveManager != null && soulGraveManager.createGrave(target, target.getLocation());
				if (created) {
					sender.sendMessage("§aCreated a soul grave for " + target.getName());
				} else {
					sender.sendMessage("§cFailed to create a soul grave for " + target.getName() + ". Check console for details.");
				}
				return true;
			}

			if (sender instanceof Player player) {
				if (soulGraveManager.getGrave(player.getUniqueId()).isPresent()) {
					sender.sendMessage("§cYou already have a grave. Use /r removegrave <player> to remove it.");
					return true;
				}
				boolean created = soulGraveManager != null && soulGraveManager.createGrave(player, player.getLocation());
				if (created) {
					sender.sendMessage("§aCreated a soul grave at your location.");
				} else {
					sender.sendMessage("§cFailed to create a soul grave at your location. Check console for details.");
				}
				return true;
			}

			sender.sendMessage("§7Usage: /r spawngrave [player]");
			return true;
		}

		if (args[0].equalsIgnoreCase("stats")) {
			// With a name, that player's stats are shown. With no name, a player sender sees their
			// own and a console sender gets Player not found. Arguments past the second are
			// ignored.
			Player target = args.length >= 2 ? Bukkit.getPlayerExact(args[1]) : sender instanceof Player p ? p : null;
			if (target == null) {
				sender.sendMessage("§cPlayer not found.");
				return true;
			}
			// If the stats manager is null, the sender gets no reply at all.
			if (statsManager != null) {
				statsManager.showStats(sender, target);
			}
			return true;
		}

		if (args[0].equalsIgnoreCase("setlife")) {

			// Example: /r setlife Alex 3 gives an args array of length 3 and sets Alex to 3 lives.
			if (args.length != 3) {
				sender.sendMessage("§7Usage: /r setlife <player> <amount>");
				return true;
			}

			Player target = Bukkit.getPlayerExact(args[1]);
			if (target == null) {
				sender.sendMessage("§cPlayer not found.");
				return true;
			}

			int amount;

			try {
				// Any int is accepted, including 0 and negatives, and the value goes unchanged to
				// setLives and the tab colour. Text such as 3x, or a number beyond int range,
				// fails to parse.
				amount = Integer.parseInt(args[2]);
			} catch (NumberFormatException e) {
				sender.sendMessage("§cAmount must be a number.");
				return true;
			}

			lifeManager.setLives(target, amount);
			LifeTabColor.update(target, amount);
			sender.sendMessage("§aUpdated " + target.getName() + " to " + amount + " life(s).");
			target.sendMessage("§dYour life count has been updated to §f" + amount);
			return true;
		}

		if (args[0].equalsIgnoreCase("give")) {
			// Takes three or four arguments, and the amount defaults to 1.
			if (args.length < 3 || args.length > 4) {
				sender.sendMessage("§eUsage: /r give <soulFrag | soulHead | soulAltar> <playerName> [amount]");
				return true;
			}

			String type = args[1];
			String targetName = args[2];
			int amount = 1;
			// The amount is parsed before the player lookup, so a bad number is reported even when
			// the name is also wrong.
			if (args.length == 4) {
				try {
					amount = Integer.parseInt(args[3]);
				} catch (NumberFormatException e) {
					sender.sendMessage("§cAmount must be a number.");
					return true;
				}
			}

			Player targetPlayer = resolveOnlinePlayer(targetName);
			if (targetPlayer == null) {
				sender.sendMessage("§cPlayer not found.");
				return true;
			}

			UUID ownerId = targetPlayer.getUniqueId();
			ItemStack item;
			// Only the altar item uses amount: a fragment is built with count 1 and a bound head
			// takes no count. The fragment and the head are bound to the target's UUID, and
			// soulfragment is accepted as an alias.
			if (type.equalsIgnoreCase("soulFrag") || type.equalsIgnoreCase("soulfragment")) {
				item = SoulFragmentItem.create(ownerId, 1);
			} else if (type.equalsIgnoreCase("soulHead")) {
				item = BoundHeadItem.create(ownerId);
			} else if (type.equalsIgnoreCase("soulAltar")) {
				item = SoulAltarItem.create(amount);
			} else {
				sender.sendMessage("§eUsage: /r give <soulFrag | soulHead | soulAltar> <playerName> [amount]");
				return true;
			}

			if (item == null) {
				sender.sendMessage("§cUnable to create that item.");
				return true;
			}

			// addItem returns whatever did not fit. Each leftover stack is dropped at the player's
			// position so the given item is not lost.
			Map<Integer, ItemStack> leftover = targetPlayer.getInventory().addItem(item);
			for (ItemStack leftoverItem : leftover.values()) {
				targetPlayer.getWorld().dropItemNaturally(targetPlayer.getLocation(), leftoverItem);
			}

			// The type is echoed exactly as the sender typed it.
			targetPlayer.sendMessage("§aYou received " + type + " from " + (sender instanceof Player p ? p.getName() : "the server") + ".");
			sender.sendMessage("§aGiven " + type + " to " + targetPlayer.getName() + ".");
			return true;
		}

		// Any other first argument falls back to the help list.
		sendHelp(sender);
		return true;
	}

	/**
	 * Tries getPlayerExact first, then scans online players for a case-insensitive name match and
	 * returns the first hit. A null or blank name returns null without any lookup.
	 */
	private Player resolveOnlinePlayer(String playerName) {
		if (playerName == null || playerName.isBlank()) {
			return null;
		}

		Player exact = Bukkit.getPlayerExact(playerName);
		if (exact != null) {
			return exact;
		}

		for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
			if (onlinePlayer.getName().equalsIgnoreCase(playerName)) {
				return onlinePlayer;
			}
		}

		return null;
	}

	/**
	 * Prints coordinates to one decimal place through String.format, so x=12.345 becomes x=12.3. A
	 * null location gives unknown, and a null world gives null.
	 */
	private String formatLocation(Location location) {
		if (location == null) {
			return "unknown";
		}
		return String.format("world=%s x=%.1f y=%.1f z=%.1f",
				location.getWorld() != null ? location.getWorld().getName() : "null",
				location.getX(),
				location.getY(),
				location.getZ());
	}

	/**
	 * Sends one fixed line per subcommand. The player argument of spawngrave is optional in
	 * onCommand even though it is shown as required here.
	 */
	private void sendHelp(CommandSender sender) {
		sender.sendMessage("§6JalriLix commands");
		sender.sendMessage("§7/r help §8- §fShow this help menu");
		sender.sendMessage("§7/r reload §8- §fReload the plugin config and altar state");
		sender.sendMessage("§7/r debug §8- §fShow current system status");
		sender.sendMessage("§7/r altar info|tp §8- §fInspect or teleport to the Soul Altar");
		sender.sendMessage("§7/r grave list|locate <player> §8- §fList or locate soul graves");
		sender.sendMessage("§7/r ghost <player> §8- §fToggle ghost state for a player");
		sender.sendMessage("§7/r revive <player> §8- §fForce a player back to life");
		sender.sendMessage("§7/r forcefinaldeath <player> §8- §fForce a player into final death");
		sender.sendMessage("§7/r setlife <player> <amount> §8- §fSet a player's lives");
		sender.sendMessage("§7/r give <soulFrag | soulHead | soulAltar> <playerName> [amount] §8- §fGive a test item");
		sender.sendMessage("§7/r spawngrave <player> §8- §fCreate a soul grave");
		sender.sendMessage("§7/r removegrave <player> §8- §fRemove a soul grave");
		sender.sendMessage("§7/r tp grave <player> §8- §fTeleport to a soul grave");
		sender.sendMessage("§7/r stats [player] §8- §fShow revival statistics");
	}
}
