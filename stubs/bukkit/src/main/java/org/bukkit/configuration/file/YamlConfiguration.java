// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A configuration read from and written to a YAML file; item stacks are kept as tagged maps. */
public class YamlConfiguration extends FileConfiguration {

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) return config;
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            if (fromYaml(new Yaml().load(in)) instanceof Map<?, ?> data) {
                config.root = (Map<String, Object>) data;
            }
        } catch (IOException | YAMLException e) {
            Logger.getLogger("Server").warning("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Parent folders are not created here, unlike Bukkit's save, so a missing folder makes
        // Files.writeString throw.
        Files.writeString(file.toPath(), new Yaml(options).dump(toYaml(root)));
    }

    private static Object toYaml(Object value) {
        // Only item stacks are turned into and out of tagged maps here; Bukkit does this for every
        // registered ConfigurationSerializable type.
        if (value instanceof ItemStack item) return toYaml(item.serialize());
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put(k.toString(), toYaml(v)));
            return out;
        }
        if (value instanceof List<?> list) return list.stream().map(YamlConfiguration::toYaml).toList();
        return value;
    }

    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> map) {
            if (ItemStack.class.getSimpleName().equals(map.get("=="))) return ItemStack.deserialize(map);
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put(k.toString(), fromYaml(v)));
            return out;
        }
        if (value instanceof List<?> list) {
            List<Object> out = new ArrayList<>();
            list.forEach(v -> out.add(fromYaml(v)));
            return out;
        }
        return value;
    }
}
