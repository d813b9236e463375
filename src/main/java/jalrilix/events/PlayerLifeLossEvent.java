/*
 * Bukkit event that carries a player and the number of lives they have left after losing one.
 */
package jalrilix.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerLifeLossEvent extends Event {

    /**
     * Handler registry shared by every instance. Bukkit finds it through the static
     * getHandlerList.
     */
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player; private final int remainingLives;
    public PlayerLifeLossEvent(Player player,int remainingLives){this.player=player;this.remainingLives=remainingLives;}
    public Player getPlayer(){return player;}
    public int getRemainingLives(){return remainingLives;}
    public HandlerList getHandlers(){return HANDLERS;}
    public static HandlerList getHandlerList(){return HANDLERS;}
}
