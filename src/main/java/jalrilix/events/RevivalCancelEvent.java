/*
 * Bukkit event recording that a revival stopped: who was reviving, who was the target, and a
 * free-text reason. It cannot be cancelled.
 */
package jalrilix.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class RevivalCancelEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player reviver,target;
    /**
     * Free-form text with no fixed set of values. It may be null, since the constructor does not
     * check it.
     */
    private final String reason;

    public RevivalCancelEvent(Player reviver,Player target,String reason){
        this.reviver=reviver;
        this.target=target;
        this.reason=reason;
    }

    public Player getReviver(){return reviver;}
    public Player getTarget(){return target;}
    public String getReason(){return reason;}

    @Override
    public HandlerList getHandlers(){return HANDLERS;}

    public static HandlerList getHandlerList(){return HANDLERS;}
}
