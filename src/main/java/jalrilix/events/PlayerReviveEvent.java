/*
 * Bukkit event that pairs the reviving player with the revived player. It carries no state beyond
 * those two references and cannot be cancelled.
 */
package jalrilix.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerReviveEvent extends Event {

    /**
     * A single static list serves all instances, and getHandlers and getHandlerList return the
     * same object.
     */
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player reviver;
    private final Player revived;

    public PlayerReviveEvent(Player reviver, Player revived) {
        this.reviver = reviver;
        this.revived = revived;
    }

    public Player getReviver() { return reviver; }

    public Player getRevived() { return revived; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList(){ return HANDLERS; }
}
