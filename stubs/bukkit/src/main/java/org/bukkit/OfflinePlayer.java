// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    /** Null for a player this server has never seen. */
    String getName();
}
