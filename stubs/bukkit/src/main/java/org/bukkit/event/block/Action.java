// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK;

    public boolean isRightClick() { return name().startsWith("RIGHT_CLICK"); }
}
