/*
 * Tests the revival ritual at the Soul Altar. A ghost's Soul Fragment charges the altar, a
 * Reviving Star bound to the same soul starts the ritual, and running the scheduler finishes it.
 * Each test acts through players on the test server, then checks lives, game mode, stats and the
 * events the plug-in fired. Refusals are checked before any ritual exists. The cancel cases share
 * startRitual for setup and assertCancelled for the state that every cancelled ritual must leave
 * behind.
 */
package jalrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import jalrilix.api.JalriLixAPI;
import jalrilix.events.PlayerRevivedEvent;
import jalrilix.events.RevivalCancelEvent;
import jalrilix.items.RevivingStar;
import jalrilix.items.SoulFragmentItem;

class RitualTest extends PluginTestBase {

    /**
     * Set by startRitual or at the start of a test. assertCancelled reads both, so they must be
     * assigned before it runs.
     */
    private Player reviver;
    private Player ghost;

    /**
     * Brings a ritual to its running state: the altar is used from slot 0 to charge it and from
     * slot 1 to begin, then ten ticks pass. The tests below still find the ritual active after
     * those ten ticks, so it has not finished by then.
     */
    private void startRitual() {
        reviver = admin("Reviver");
        ghost = server.join("Ghost");
        prepareRitual(reviver, ghost);
        useOnAltar(reviver, 0);
        assertTrue(useOnAltar(reviver, 1).contains("You begin the revival ritual..."));
        server.tick(10);
    }

    /**
     * The state any cancelled ritual must leave: the altar is uncharged, no ritual runs, the
     * reviver has one failed revival and the ghost is still a ghost. get(0) expects the cancel to
     * be the first RevivalCancelEvent recorded in the test.
     */
    private void assertCancelled(String reason) {
        assertNull(plugin.getSoulAltarManager().getChargedTarget());
        assertFalse(plugin.getSoulAltarManager().hasActiveRitual());
        assertEquals(reason, events.of(RevivalCancelEvent.class).get(0).getReason());
        assertEquals(1, plugin.getStatsManager().getStats(reviver).getFailedRevivals());
        assertTrue(JalriLixAPI.isGhost(ghost));
    }

    @Test
    void aGhostIsRevivedWithTheFragmentFromItsGraveAndACraftedStar() {
        // With revive-life 2 and sacrifice-amount 2, the ghost returns with 2 lives and the
        // reviver's stats record 2 lives sacrificed, while the reviver is left with 1.
        plugin.getConfig().set("lives.revive-life", 2);
        plugin.getConfig().set("lives.sacrifice-amount", 2);
        reviver = admin("Reviver");
        ghost = server.join("Ghost");
        // finalDeath leaves Ghost's grave, whose marker head is at (-1, 64, -1). The click opens
        // it, and slots 10 and 16 give the fragment and the head.
        finalDeath(ghost);
        server.click(reviver, -1, 64, -1);
        server.take(reviver, 10);
        server.take(reviver, 16);
        server.close(reviver);
        server.give(reviver, new ItemStack(Material.ECHO_SHARD, 4));
        server.give(reviver, new ItemStack(Material.NETHER_STAR, 4));
        // Craft fills the first registered recipe the inventory can supply, one item per grid
        // cell. The shards and nether stars are given so that the star can be crafted.
        server.craft(reviver);
        console("/r give soulAltar Reviver");
        // Place uses the main hand, so the altar item must be held from slot 2 before it can be
        // put down.
        server.hold(reviver, 2);
        server.place(reviver, 3, 64, 0);

        // Using slot 0 charges the altar with Ghost's soul. Using slot 1 then begins the ritual
        // and uses up the star there, which leaves that slot empty.
        assertTrue(useOnAltar(reviver, 0).contains("It is now charged with Ghost's soul."));
        assertTrue(useOnAltar(reviver, 1).contains("You begin the revival ritual..."));
        assertNull(reviver.getInventory().getItem(1));
        // 200 ticks are enough for the ritual to complete, unlike the 10 in startRitual.
        server.tick(200);

        assertEquals(2, JalriLixAPI.getLives(ghost));
        assertFalse(JalriLixAPI.isGhost(ghost));
        assertEquals(GameMode.SURVIVAL, ghost.getGameMode());
        assertEquals(1, JalriLixAPI.getLives(reviver));
        assertEquals(1, plugin.getStatsManager().getStats(ghost).getRevivals());
        assertEquals(2, plugin.getStatsManager().getStats(reviver).getLivesSacrificed());
        // The first PlayerRevivedEvent must name each player in the right role.
        PlayerRevivedEvent revived = events.of(PlayerRevivedEvent.class).get(0);
        assertEquals(reviver, revived.getReviver());
        assertEquals(ghost, revived.getRevived());
        assertFalse(plugin.getSoulAltarManager().hasActiveRitual());
    }

    @Test
    void theAltarRefusesWhatCannotStartARitual() {
        reviver = admin("Reviver");
        ghost = server.join("Ghost");
        Player alive = server.join("Alive");
        Player broke = server.join("Broke");
        // No altar use has happened yet, so using slot 1 first is refused because the altar has no
        // charge.
        prepareRitual(reviver, ghost);
        assertTrue(useOnAltar(reviver, 1).contains("must be charged with a Soul Fragment first"));
        // Each refused charge leaves the altar uncharged, so every case starts from an empty
        // altar; the getChargedTarget check after them confirms it.
        server.give(reviver, SoulFragmentItem.create(reviver.getUniqueId(), 1));
        assertTrue(useOnAltar(reviver, 2).contains("You cannot bind your own soul."));
        server.give(reviver, SoulFragmentItem.create(alive.getUniqueId(), 1));
        assertTrue(useOnAltar(reviver, 3).contains("That soul cannot be revived."));
        server.give(broke, SoulFragmentItem.create(ghost.getUniqueId(), 1));
        JalriLixAPI.setLives(broke, 0);
        assertTrue(useOnAltar(broke, 0).contains("You need at least one life to sacrifice."));
        broke.teleport(world().getBlockAt(40, 64, 0).getLocation());
        // Broke still has 0 lives here, yet the reply is about distance, so the distance check
        // comes before the life check.
        assertTrue(useOnAltar(broke, 0).contains("You must stand near the registered Soul Altar."));
        assertNull(plugin.getSoulAltarManager().getChargedTarget());

        // This charges the altar with Ghost's soul, so the star bound to Alive fails to match and
        // no ritual begins.
        useOnAltar(reviver, 0);
        server.give(reviver, RevivingStar.create(alive.getUniqueId()));
        assertTrue(useOnAltar(reviver, 0).contains("does not match the soul currently charged"));
        assertFalse(plugin.getSoulAltarManager().hasActiveRitual());
    }

    @Test
    void damageCancelsTheRitualAndGivesStarAndFragmentBack() {
        startRitual();
        // A null attacker makes the server fire a plain EntityDamageEvent, and out captures what
        // is said while it runs.
        String said = out(() -> server.hurt(reviver, null));
        assertTrue(said.contains("Ritual cancelled: You were hit"), said);
        assertCancelled("You were hit");
        // The drops come back star first, then fragment, and both are still bound to Ghost.
        List<Item> drops = entities(Item.class);
        assertEquals(ghost.getUniqueId(), RevivingStar.getTarget(drops.get(0).getItemStack()));
        assertEquals(ghost.getUniqueId(), SoulFragmentItem.getOwner(drops.get(1).getItemStack()));
        assertEquals(1, plugin.getStatsManager().getStats(ghost).getSoulFragmentsRecovered());
    }

    @Test
    void movingToAnotherBlockCancelsTheRitualWhenTheSettingAllows() {
        startRitual();
        // (0.9, 0.9) floors to block (0, 0), the same block, so the ritual goes on. (0.5, 1.5)
        // floors to block (0, 1), which cancels it.
        server.move(reviver, 0.9, 64, 0.9);
        assertTrue(plugin.getSoulAltarManager().hasActiveRitual());
        server.move(reviver, 0.5, 64, 1.5);
        assertCancelled("You moved");

        // With cancel-on-move off, a fresh fragment and star start a second ritual, and even a
        // move two blocks away keeps it running.
        plugin.getConfig().set("soul-altar.cancel-on-move", false);
        server.give(reviver, SoulFragmentItem.create(ghost.getUniqueId(), 1));
        server.give(reviver, RevivingStar.create(ghost.getUniqueId()));
        useOnAltar(reviver, 0);
        useOnAltar(reviver, 1);
        server.move(reviver, 2.5, 64, 2.5);
        assertTrue(plugin.getSoulAltarManager().hasActiveRitual());
    }

    @Test
    void theRevivingPlayerQuittingCancelsTheRitual() {
        startRitual();
        // The ghost leaving does not cancel the ritual. Ghost rejoins, and only the reviver's quit
        // cancels it.
        server.quit(ghost);
        assertTrue(plugin.getSoulAltarManager().hasActiveRitual());
        server.join("Ghost");
        server.quit(reviver);
        assertCancelled("You disconnected");
    }
}
