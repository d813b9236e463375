/*
 * Bukkit event that carries the player who recovered a soul fragment and the UUID of the
 * fragment's owner. Both values are fixed at construction.
 */
package jalrilix.events;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SoulFragmentRecoveredEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    /**
     * Held as a UUID rather than a Player, so the owner is identified without a Player object.
     */
    private final UUID owner;

    public SoulFragmentRecoveredEvent(Player player, UUID owner) {
        this.player = player;
        this.owner = owner;
    }

    public Player getPlayer() { return player; }

    public UUID getOwner() { return owner; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList(){ return HANDLERS; }
}
