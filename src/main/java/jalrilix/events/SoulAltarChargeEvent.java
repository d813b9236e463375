package jalrilix.events;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable Bukkit event for charging a soul altar. It holds the reviver as a Player, the target
 * only as a UUID, and a defensively copied altar location. Listeners veto the charge through
 * setCancelled, and the flag starts false.
 */
public class SoulAltarChargeEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player reviver;
    private final UUID target;
    private final Location altarLocation;
    private boolean cancelled;

    public SoulAltarChargeEvent(Player reviver, UUID target, Location altarLocation) {
        this.reviver = reviver;
        this.target = target;
        // Copies the location so that the event keeps its own position. Null is kept as null
        // rather than rejected.
        this.altarLocation = altarLocation == null ? null : altarLocation.clone();
    }

    public Player getReviver(){ return reviver; }
    public UUID getTarget(){ return target; }
    /**
     * Each call clones again, so two listeners never share one mutable Location.
     */
    public Location getAltarLocation(){ return altarLocation == null ? null : altarLocation.clone(); }

    @Override
    public boolean isCancelled(){ return cancelled; }

    @Override
    public void setCancelled(boolean cancel){ this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers(){ return HANDLERS; }

    public static HandlerList getHandlerList(){ return HANDLERS; }
}
