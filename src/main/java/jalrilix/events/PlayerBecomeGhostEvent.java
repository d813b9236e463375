package jalrilix.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable; a cancelled event rolls the ghost state back. The anchor is the location as passed,
 * and may be null.
 */
public class PlayerBecomeGhostEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Location anchor;
    private boolean cancelled;

    public PlayerBecomeGhostEvent(Player player, Location anchor) {
        this.player = player;
        this.anchor = anchor;
    }

    public Player getPlayer() { return player; }

    public Location getAnchor() { return anchor; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
