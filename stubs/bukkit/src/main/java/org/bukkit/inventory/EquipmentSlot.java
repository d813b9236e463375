// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND }
