/*
 * Cancellable Bukkit event raised before a revival begins. It carries the reviver, the target and
 * the altar location. A listener stops the revival by calling setCancelled(true), which only flips
 * the flag that the code firing the event must read afterward.
 */
package jalrilix.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class RevivalStartEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player reviver;
    private final Player target;
    private final Location altarLocation;
    private boolean cancelled;

    public RevivalStartEvent(Player reviver, Player target, Location altarLocation) {
        this.reviver = reviver;
        this.target = target;
        // Cloned so that later changes to the caller's Location do not move the stored altar
        // position. A null location stays null.
        this.altarLocation = altarLocation == null ? null : altarLocation.clone();
    }

    public Player getReviver() { return reviver; }

    public Player getTarget() { return target; }

    /**
     * Returns a fresh copy on each call, so a listener changing the result cannot alter what other
     * listeners see.
     */
    public Location getAltarLocation() { return altarLocation == null ? null : altarLocation.clone(); }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList(){ return HANDLERS; }
}
