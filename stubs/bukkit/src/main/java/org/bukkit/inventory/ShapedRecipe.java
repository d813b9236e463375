// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private String[] shape = new String[0];
    private final Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public NamespacedKey getKey() { return key; }

    public ShapedRecipe shape(String... rows) {
        shape = rows.clone();
        return this;
    }

    /**
     * Any symbol is taken here; Bukkit rejects one that does not appear in the shape, and its
     * shape must have one to three rows.
     */
    public ShapedRecipe setIngredient(char symbol, Material material) {
        ingredients.put(symbol, material);
        return this;
    }

    public String[] getShape() { return shape.clone(); }

    public Map<Character, Material> getIngredients() { return new HashMap<>(ingredients); }

    public ItemStack getResult() { return result.clone(); }
}
