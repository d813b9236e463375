/*
 * Drives the /r command through console and player senders and checks both the printed replies and
 * the resulting state. It covers permission gating, reload, debug, altar and grave management,
 * life and ghost changes, and item hand-outs. Replies are captured from standard output, where
 * player messages carry the player's name in brackets.
 */
package jalrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import jalrilix.altar.SoulAltarItem;
import jalrilix.api.JalriLixAPI;
import jalrilix.items.BoundHeadItem;
import jalrilix.items.SoulFragmentItem;

class CommandTest extends PluginTestBase {

    @Test
    void withoutAdminRightsOnlyHelpAndOwnStatsAnswer() {
        Player guest = server.join("Guest");
        server.join("Other");
        assertTrue(run(guest, "/r").contains("[Guest] §6JalriLix commands"));
        assertTrue(run(guest, "/r debug").contains("You do not have permission for JalriLix commands."));
        assertTrue(run(guest, "/r stats Other").contains("[Guest] §6Stats for Guest"));
        assertTrue(console("/r stats").contains("Player not found."));
        assertTrue(console("/r stats Other").contains("§6Stats for Other"));
    }

    @Test
    void reloadReadsTheConfigAgainAndDebugShowsTheState() throws Exception {
        String config = read("config.yml");
        // Rewriting the config on disk and then reloading shows that the file is reread: a player
        // joining afterwards starts with 7 lives instead of 3.
        Files.writeString(dataFile("config.yml").toPath(), config.replace("default: 3", "default: 7"));
        assertTrue(console("/r reload").contains("JalriLix reloaded."));
        assertEquals(7, JalriLixAPI.getLives(server.join("Late")));
        String debug = console("/r debug");
        // The debug text is passed as the failure message, so a mismatch shows the whole output.
        assertTrue(debug.contains("§7Altar: §fnone") && debug.contains("§7Graves: §f0") && debug.contains("§7Lives mode: §fGHOST"), debug);
    }

    @Test
    void altarInfoAndTeleport() {
        Player admin = admin("Admin");
        assertTrue(console("/r altar info").contains("No Soul Altar is registered."));
        server.give(admin, SoulAltarItem.create(1));
        // The altar sits on block 3 64 0, and teleporting goes to the centre of the block above,
        // so x 3 becomes 3.5 and y 64 becomes 65.
        server.place(admin, 3, 64, 0);
        assertTrue(console("/r altar info").contains("§7Location: §fworld=world x=3.0 y=64.0 z=0.0"));
        assertTrue(console("/r altar tp").contains("Only players can use this command."));
        run(admin, "/r altar tp");
        assertEquals(3.5, admin.getLocation().getX());
        assertEquals(65.0, admin.getLocation().getY());
    }

    @Test
    void graveCommands() {
        Player admin = admin("Admin");
        Player ghost = server.join("Ghost");
        assertTrue(console("/r grave list").contains("No soul graves are currently registered."));
        // A second spawn for the same player is refused, so each player has at most one grave.
        assertTrue(console("/r spawngrave Ghost").contains("Created a soul grave for Ghost"));
        assertTrue(console("/r spawngrave Ghost").contains("Ghost already has a grave."));
        assertTrue(console("/r grave list").contains("§71. §fGhost §8- §7world=world x=-1.0 y=63.0 z=-1.0"));
        assertTrue(console("/r grave locate Ghost").contains("Grave located at §fworld=world x=-1.0 y=63.0 z=-1.0"));
        assertTrue(console("/r grave locate Nobody").contains("No grave found for Nobody"));
        // The lower-case name still resolves. With the floor at -1 63 -1, the teleport lands at
        // block centre x -0.5 and 0.25 above the floor, y 63.25.
        run(admin, "/r tp grave ghost");
        assertEquals(-0.5, admin.getLocation().getX());
        assertEquals(63.25, admin.getLocation().getY());
        assertTrue(console("/r removegrave Ghost").contains("Removed soul grave for Ghost"));
        assertTrue(plugin.getSoulGraveManager().getGrave(ghost.getUniqueId()).isEmpty());
        assertTrue(console("/r removegrave Ghost").contains("No grave found for Ghost"));
    }

    @Test
    void lifeAndGhostCommands() {
        Player player = server.join("Steve");
        // The ghost command toggles, so the first call applies ghost state and the second removes
        // it; name case does not matter.
        assertTrue(console("/r ghost steve").contains("Applied ghost state to Steve"));
        assertTrue(JalriLixAPI.isGhost(player));
        assertTrue(console("/r ghost Steve").contains("Removed ghost state from Steve"));
        assertFalse(JalriLixAPI.isGhost(player));

        console("/r forcefinaldeath Steve");
        assertEquals(0, JalriLixAPI.getLives(player));
        assertTrue(JalriLixAPI.isGhost(player));
        console("/r revive Steve");
        assertEquals(1, JalriLixAPI.getLives(player));
        assertFalse(JalriLixAPI.isGhost(player));

        assertTrue(console("/r setlife Steve 5").contains("Updated Steve to 5 life(s)."));
        assertEquals(5, JalriLixAPI.getLives(player));
        // Neither a non-number amount nor an unknown player changes lives, which stay at 5.
        assertTrue(console("/r setlife Steve many").contains("Amount must be a number."));
        assertTrue(console("/r setlife Nobody 2").contains("Player not found."));
        assertEquals(5, JalriLixAPI.getLives(player));
    }

    @Test
    void giveHandsOutTheThreeItemsAndDropsWhatDoesNotFit() {
        Player player = server.join("Steve");
        console("/r give soulFrag Steve");
        console("/r give soulHead Steve");
        // Each item takes the next free slot, and the trailing number sets the altar stack to 2.
        console("/r give soulAltar Steve 2");
        assertEquals(player.getUniqueId(), SoulFragmentItem.getOwner(player.getInventory().getItem(0)));
        assertTrue(BoundHeadItem.isSoulHead(player.getInventory().getItem(1)));
        assertEquals(2, player.getInventory().getItem(2).getAmount());
        assertTrue(SoulAltarItem.isSoulAltar(player.getInventory().getItem(2)));
        assertTrue(console("/r give soulSword Steve").contains("Usage: /r give"));

        // Filling all 36 storage slots with full stone stacks leaves no room, so the three altars
        // fall to the ground as one item stack.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, new ItemStack(Material.STONE, 64));
        console("/r give soulAltar Steve 3");
        ItemStack dropped = entities(Item.class).get(0).getItemStack();
        assertTrue(SoulAltarItem.isSoulAltar(dropped));
        assertEquals(3, dropped.getAmount());
    }
}
