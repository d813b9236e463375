// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.persistence.PersistentDataContainer;

/** Display name, lore and the persistent data container of an item. */
public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;
    private PersistentDataContainer container = new PersistentDataContainer();

    /** Stand-in: the empty meta for a type. */
    public static ItemMeta forType(Material type) {
        // Only PLAYER_HEAD gets a subtype here, while Bukkit gives many types their own meta, such
        // as potions and books.
        return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lines) { lore = lines == null ? null : List.copyOf(lines); }
    public PersistentDataContainer getPersistentDataContainer() { return container; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.container = PersistentDataContainer.deserialize(container.serialize());
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public Map<String, Object> serialize() {
        Map<String, Object> out = new LinkedHashMap<>();
        if (displayName != null) out.put("display-name", displayName);
        if (lore != null) out.put("lore", lore);
        if (!container.serialize().isEmpty()) out.put("data", container.serialize());
        if (this instanceof SkullMeta skull && skull.owner != null) out.put("skull-owner", skull.owner.toString());
        return out;
    }

    public static ItemMeta deserialize(Material type, Map<?, ?> in) {
        ItemMeta meta = forType(type);
        meta.displayName = (String) in.get("display-name");
        if (in.get("lore") instanceof List<?> lines) meta.lore = lines.stream().map(Object::toString).toList();
        if (in.get("data") instanceof Map<?, ?> data) meta.container = PersistentDataContainer.deserialize(data);
        if (meta instanceof SkullMeta skull && in.get("skull-owner") != null) {
            skull.owner = UUID.fromString(in.get("skull-owner").toString());
        }
        return meta;
    }
}
