// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says: name, version, main class and commands with their aliases. */
public class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final Map<String, List<String>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(InputStream in) {
        Map<?, ?> yml = new Yaml().load(in);
        name = yml.get("name").toString();
        version = String.valueOf(yml.get("version"));
        main = yml.get("main").toString();
        if (yml.get("commands") instanceof Map<?, ?> declared) {
            declared.forEach((command, body) -> {
                Object aliases = body instanceof Map<?, ?> b ? b.get("aliases") : null;
                commands.put(command.toString(), aliases instanceof List<?> list ? list.stream().map(Object::toString).toList()
                        : aliases == null ? List.of() : List.of(aliases.toString()));
            });
        }
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }

    /** Command name to its aliases. */
    public Map<String, List<String>> getCommands() { return commands; }
}
