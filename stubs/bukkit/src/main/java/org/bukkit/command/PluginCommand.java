// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.command;

import java.util.List;

/** A command from plugin.yml; a typed line reaches it through the executor that was set. */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name, List<String> aliases) {
        super(name, aliases);
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
