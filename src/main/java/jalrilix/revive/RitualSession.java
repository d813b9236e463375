/*
 * Holds the mutable state of one ritual, shared between ReviveManager's timer, finish and cancel:
 * the two players, the altar, the tick counter and animation values, the boss bar, head stand and
 * timer task, and the weather and walk speed to restore afterwards.
 */
package jalrilix.revive;

import org.bukkit.Location;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class RitualSession {
    public final Player reviver;
    public final Player target;
    public final Location altarLocation;
    /**
     * Run by ReviveManager.cancel before its cleanup; it is not run on success.
     */
    public final Runnable onCancel;

    /**
     * Starts true; the ritual timer ends the ritual through ReviveManager.cancel once this is
     * false.
     */
    public boolean active;
    public BossBar bossBar;
    public ArmorStand headStand;
    public BukkitTask ritualTask;

    /**
     * Counts timer runs since the start, including climax-pause runs. Progress and stage changes
     * are measured against it.
     */
    public int ticks;
    public double headAngle;
    public boolean finalStage;
    public boolean ritualStarted;
    public ItemStack consumedStar;
    /**
     * Read from the reviver when the session is created and written back in both finish and
     * cancel.
     */
    public float originalWalkSpeed;
    public int climaxPauseTicks;
    public boolean climaxTriggered;

    public boolean originalStormState;
    public boolean originalThunderState;
    public int originalWeatherDuration;
    public int originalThunderDuration;

    public RitualSession(Player reviver, Player target, Location altarLocation, ItemStack consumedStar, Runnable onCancel) {
        this.active = true;
        this.reviver = reviver;
        this.target = target;
        // Cloned so that later changes to the caller's Location cannot move the ritual's effects.
        this.altarLocation = altarLocation.clone();
        this.onCancel = onCancel;

        this.ticks = 0;
        this.headAngle = 0.0;
        this.finalStage = false;
        this.ritualStarted = false;
        this.consumedStar = consumedStar;
        this.originalWalkSpeed = reviver.getWalkSpeed();
        this.climaxPauseTicks = 0;
        this.climaxTriggered = false;

        // Placeholders until applyGloomyWeather saves the world's real weather.
        this.originalStormState = false;
        this.originalThunderState = false;
        this.originalWeatherDuration = 0;
        this.originalThunderDuration = 0;
    }

    /**
     * Only marks the session inactive; the timer notices it on its next tick and then does the
     * teardown.
     */
    public void cancel() {
        active = false;
    }
}
