/*
 * Bukkit event holding the reviver and the revived player. Its fields and accessors match
 * PlayerReviveEvent, but it has its own handler list, so listeners register for each event
 * separately.
 */
package jalrilix.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerRevivedEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player reviver;
    private final Player revived;

    public PlayerRevivedEvent(Player reviver, Player revived) {
        this.reviver = reviver;
        this.revived = revived;
    }

    public Player getReviver() { return reviver; }

    public Player getRevived() { return revived; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList(){ return HANDLERS; }
}
