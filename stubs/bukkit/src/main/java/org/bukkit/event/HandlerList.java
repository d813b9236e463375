// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {

    /** Removes every handler of this listener, whatever event it listens for. */
    public static void unregisterAll(Listener listener) {
        Bukkit.getPluginManager().unregister(listener);
    }
}
