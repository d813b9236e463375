/*
 * Carries a pending soul-grave spawn to listeners. The player and the chosen location are fixed at
 * construction, and any listener may set the cancelled flag, which the firing code reads
 * afterwards.
 */
package jalrilix.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable; a cancelled event leaves no grave.
 */
public class SoulGraveSpawnEvent extends Event implements Cancellable {

    /**
     * One handler list is shared by every instance, and Bukkit finds it through the static
     * getHandlerList.
     */
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Location location;
    private boolean cancelled;

    public SoulGraveSpawnEvent(Player player, Location location) {
        this.player = player;
        this.location = location;
    }

    public Player getPlayer() { return player; }

    public Location getLocation() { return location; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
