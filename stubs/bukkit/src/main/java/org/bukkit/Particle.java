// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit;

public enum Particle { SOUL, SOUL_FIRE_FLAME, WITCH, END_ROD, PORTAL, SMALL_FLAME }
