// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/** Typed values under namespaced keys. */
public class PersistentDataContainer {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        values.put(key.toString(), value);
    }

    /** Null when the key is absent or holds another type. */
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        Object value = values.get(key.toString());
        return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
    }

    public <T> boolean has(NamespacedKey key, PersistentDataType<T> type) { return get(key, type) != null; }

    public Map<String, Object> serialize() { return new LinkedHashMap<>(values); }

    /** YAML reads a byte back as a whole number; the stand-in's only numeric type is BYTE. */
    public static PersistentDataContainer deserialize(Map<?, ?> in) {
        PersistentDataContainer container = new PersistentDataContainer();
        in.forEach((k, v) -> container.values.put(k.toString(), v instanceof Number n ? (Object) n.byteValue() : v));
        return container;
    }
}
