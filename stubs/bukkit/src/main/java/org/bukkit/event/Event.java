// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.event;

/**
 * Base of every event. The stand-in keeps its handlers in the PluginManager, so the server's own
 * events share one empty HandlerList.
 */
public abstract class Event {

    private static final HandlerList HANDLERS = new HandlerList();

    public HandlerList getHandlers() { return HANDLERS; }
}
