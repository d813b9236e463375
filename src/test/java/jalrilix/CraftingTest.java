/*
 * Checks the Reviving Star recipe and the rules around soul heads. Crafting with a soul head
 * yields a star bound to the head's owner, other recipes that take a player head still give their
 * own result, and a soul head cannot be placed as a block.
 */
package jalrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

import jalrilix.items.RevivingStar;

class CraftingTest extends PluginTestBase {

    @Test
    void theRecipeGivesAStarBoundToTheHeadsOwner() {
        Player crafter = admin("Crafter");
        Player owner = server.join("Owner");
        console("/r give soulHead Owner");
        server.give(crafter, owner.getInventory().getItem(0));
        server.give(crafter, new ItemStack(Material.ECHO_SHARD, 4));
        server.give(crafter, new ItemStack(Material.NETHER_STAR, 5));
        assertTrue(server.craft(crafter));
        // Head, shards and four stars are used up; the bound star takes the first free slot.
        ItemStack star = crafter.getInventory().getItem(0);
        assertEquals(owner.getUniqueId(), RevivingStar.getTarget(star));
        assertEquals("§dReviving Star", star.getItemMeta().getDisplayName());
        assertNull(crafter.getInventory().getItem(1));
        // One nether star is left in slot 2, and a second craft fails because the head and shards
        // are gone.
        assertEquals(1, crafter.getInventory().getItem(2).getAmount());
        assertFalse(server.craft(crafter));
    }

    @Test
    void anotherRecipeWithAnOwnedHeadKeepsItsResult() {
        Player crafter = admin("Crafter");
        console("/r give soulHead Crafter");
        // A plugin recipe taking any player head is added, so the soul head is used as a plain
        // head and the firework star result must come through unchanged.
        server.addRecipe(new ShapedRecipe(new NamespacedKey(plugin, "face_firework_star"), new ItemStack(Material.FIREWORK_STAR))
                .shape("GP").setIngredient('G', Material.GUNPOWDER).setIngredient('P', Material.PLAYER_HEAD));
        server.give(crafter, new ItemStack(Material.GUNPOWDER));
        assertTrue(server.craft(crafter));
        assertEquals(Material.FIREWORK_STAR, crafter.getInventory().getItem(0).getType());
    }

    @Test
    void aSoulHeadCannotBePlaced() {
        Player player = admin("Builder");
        console("/r give soulHead Builder");
        // out captures the refusal message while the place call is asserted to fail; the block
        // stays air and the head stays in hand.
        String said = out(() -> assertFalse(server.place(player, 2, 64, 2)));
        assertTrue(said.contains("This item cannot be placed."));
        assertEquals(Material.AIR, world().getTypeAt(2, 64, 2));
        assertEquals(Material.PLAYER_HEAD, player.getInventory().getItemInMainHand().getType());
    }
}
