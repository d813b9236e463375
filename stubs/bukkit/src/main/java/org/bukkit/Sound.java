// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit;

public enum Sound {
    BLOCK_BEACON_ACTIVATE, BLOCK_BEACON_AMBIENT, BLOCK_ENCHANTMENT_TABLE_USE,
    ENTITY_ENDER_EYE_DEATH, ENTITY_PLAYER_LEVELUP, ENTITY_WITHER_DEATH
}
