// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** getItemMeta hands out a copy and setItemMeta stores one. */
public class ItemStack implements Cloneable {

    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public boolean hasItemMeta() { return meta != null; }

    /** Null for AIR; a PLAYER_HEAD's meta is a SkullMeta. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta != null ? meta.clone() : ItemMeta.forType(type);
    }

    public boolean setItemMeta(ItemMeta newMeta) {
        meta = newMeta == null ? null : newMeta.clone();
        // Always true here; Bukkit returns false when the meta does not suit the item's type.
        return true;
    }

    /** Same type and meta, whatever the amount. */
    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type
                && Objects.equals(meta == null ? null : meta.serialize(), other.meta == null ? null : other.meta.serialize());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta == null ? null : meta.clone();
        return copy;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> out = new LinkedHashMap<>();
        // Bukkit's serialize leaves the == tag to the YAML writer and omits an amount of 1, and
        // its deserialize then reads a missing amount as 1.
        out.put("==", "ItemStack");
        out.put("type", type.name());
        out.put("amount", amount);
        if (meta != null) out.put("meta", meta.serialize());
        return out;
    }

    public static ItemStack deserialize(Map<?, ?> in) {
        ItemStack item = new ItemStack(Material.valueOf(in.get("type").toString()), ((Number) in.get("amount")).intValue());
        if (in.get("meta") instanceof Map<?, ?> saved) item.meta = ItemMeta.deserialize(item.type, saved);
        return item;
    }

    @Override
    public String toString() { return type + " x" + amount + (meta == null ? "" : " " + meta.serialize()); }
}
