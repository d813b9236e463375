/*
 * Runs one soul-altar revival ritual at a time. startRitual checks its preconditions and a
 * cancellable start event, then stores a RitualSession in activeSession, shows a boss bar, forces
 * a storm, spawns a floating head and starts a per-tick timer. The timer ends through finish once
 * the configured ritual time is reached, or through cancel when the session is dropped or the
 * target stops being an online ghost. Both paths clear activeSession and undo the weather, timer
 * and bar. The fragment helpers find and consume items tagged with an owner's UUID.
 */
package jalrilix.revive;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

import jalrilix.JalriLix;
import jalrilix.config.ConfigManager;
import jalrilix.events.PlayerRevivedEvent;
import jalrilix.events.RevivalCancelEvent;
import jalrilix.events.RevivalStartEvent;
import jalrilix.events.SoulFragmentRecoveredEvent;
import jalrilix.ghost.GhostStateManager;
import jalrilix.items.BoundHeadItem;
import jalrilix.items.SoulFragmentItem;
import jalrilix.life.LifeManager;
import jalrilix.statistics.StatsManager;

public class ReviveManager {
    private final LifeManager lifeManager;
    private final ConfigManager configManager;
    private final GhostStateManager ghostStateManager;
    private final StatsManager statsManager;
    /**
     * The only running ritual, or null when none is running. startRitual refuses while this is
     * set, and finish and cancel clear it before any other cleanup.
     */
    private RitualSession activeSession;

    public ReviveManager(LifeManager lifeManager, ConfigManager configManager, GhostStateManager ghostStateManager, StatsManager statsManager) {
        this.lifeManager = lifeManager;
        this.configManager = configManager;
        this.ghostStateManager = ghostStateManager;
        this.statsManager = statsManager;
    }

    public boolean soulFragmentsRequired() {
        return configManager.requireSoulFragmentForRevival();
    }

    public boolean consumeSoulFragmentOnSuccess() {
        return configManager.consumeSoulFragmentOnSuccess();
    }

    /**
     * A null player counts as having no lives, so this check also guards startRitual against a
     * null reviver's life lookup.
     */
    public boolean hasEnoughLives(Player player) {
        return player != null && lifeManager.getLives(player) > 0;
    }

    public ItemStack createSoulFragment(Player player) {
        if (player == null) return null;
        return SoulFragmentItem.create(player.getUniqueId(), 1);
    }

    /**
     * An item counts as a fragment only when SoulFragmentItem can read an owner UUID from it;
     * items without an owner return false.
     */
    public boolean isSoulFragment(ItemStack item) {
        return SoulFragmentItem.getOwner(item) != null;
    }

    public UUID getSoulOwner(ItemStack item) {
        return SoulFragmentItem.getOwner(item);
    }

    /**
     * Scans every slot returned by getContents and stops at the first stack whose owner equals the
     * given UUID. Empty slots and stacks owned by someone else are skipped.
     */
    public boolean hasSoulFragment(Player player, UUID owner) {
        if (player == null || owner == null) return false;
        PlayerInventory inv = player.getInventory();
        if (inv == null) return false;
        ItemStack[] contents = inv.getContents();
        if (contents == null) return false;
        for (ItemStack it : contents) {
            if (it == null) continue;
            UUID o = getSoulOwner(it);
            if (o != null && o.equals(owner)) return true;
        }
        return false;
    }

    /**
     * Removes exactly one fragment from the first matching slot and returns true, or returns false
     * if no slot matches. For example, a stack of 3 becomes 2, and a stack of 1 clears the slot to
     * null. The changed stack is written back with setItem so the inventory slot holds the new
     * amount.
     */
    public boolean consumeSoulFragment(Player player, UUID owner) {
        if (player == null || owner == null) return false;
        PlayerInventory inv = player.getInventory();
        if (inv == null) return false;
        ItemStack[] contents = inv.getContents();
        if (contents == null) return false;
        for (int i = 0; i < contents.length; i++) {
            ItemStack it = contents[i];
            if (it == null) continue;
            UUID o = getSoulOwner(it);
            if (o != null && o.equals(owner)) {
                int amt = it.getAmount();
                if (amt > 1) {
                    it.setAmount(amt - 1);
                    inv.setItem(i, it);
                } else {
                    inv.setItem(i, null);
                }
                return true;
            }
        }
        return false;
    }

    public RitualSession getActiveSession() {
        return activeSession;
    }

    public boolean cancelOnMove() {
        return configManager.soulAltarCancelOnMove();
    }

    public boolean cancelOnDamage() {
        return configManager.soulAltarCancelOnDamage();
    }

    public boolean isGhostTarget(Player target) {
        return ghostStateManager != null && ghostStateManager.isGhost(target);
    }

    public int getRitualTimeTicks() {
        return configManager.getSoulAltarRitualTimeTicks();
    }

    public int getFinalStageStartTicks() {
        return configManager.getSoulAltarFinalStageStartTicks();
    }

    public int getClimaxPauseTicks() {
        return configManager.getSoulAltarClimaxPauseTicks();
    }

    public boolean lightningEnabled() {
        return configManager.soulAltarLightningEnabled();
    }

    /**
     * Returns false and messages the reviver when a ritual is already active, the reviver has no
     * lives, or the altar is null, in that order. Listeners can still veto through
     * RevivalStartEvent. On success the session becomes activeSession before the bar, weather and
     * head are set up, and onSuccess is passed on to finish when the timer completes.
     */
    public boolean startRitual(Player reviver, Player target, Location altarLocation, ItemStack starItem, Runnable onSuccess, Runnable onCancel) {
        if (activeSession != null) {
            reviver.sendMessage("§cA ritual is already in progress.");
            return false;
        }
        if (!hasEnoughLives(reviver)) {
            reviver.sendMessage("§cYou need at least one life to sacrifice.");
            return false;
        }
        if (altarLocation == null) {
            reviver.sendMessage("§cThe Soul Altar is not available.");
            return false;
        }

        RevivalStartEvent startEvent = new RevivalStartEvent(reviver, target, altarLocation);
        Bukkit.getPluginManager().callEvent(startEvent);
        if (startEvent.isCancelled()) {
            reviver.sendMessage("§cThe revival ritual was cancelled by another plugin.");
            return false;
        }

        RitualSession session = new RitualSession(reviver, target, altarLocation, starItem, onCancel);
        session.ritualStarted = true;
        activeSession = session;
        reviver.sendMessage("§5You begin the revival ritual...");

        session.bossBar = Bukkit.createBossBar("§5Reweaving the Soul...", BarColor.BLUE, BarStyle.SEGMENTED_10);
        session.bossBar.setProgress(0.0);
        session.bossBar.addPlayer(reviver);
        applyGloomyWeather(session);
        session.ritualStarted = true;

        spawnSoulHead(session);

        // Runs every server tick from the first tick (delay 0, period 1). Inside it,
        // ReviveManager.this.cancel(reason) ends the ritual, while the bare cancel() stops this
        // BukkitRunnable.
        session.ritualTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Covers a session that was cleared or marked inactive elsewhere, for example
                // after a move or damage cancel.
                if (activeSession == null || !session.active) {
                    ReviveManager.this.cancel("The ritual was interrupted.");
                    cancel();
                    return;
                }
                if (!session.target.isOnline() || !isGhostTarget(session.target)) {
                    ReviveManager.this.cancel("The lost soul is no longer present.");
                    cancel();
                    return;
                }

                // During the climax pause, ticks still advances, so the pause counts toward the
                // total ritual time. Take ritual time 200, final stage 60 and pause 20: the final
                // stage begins at tick 140, ticks 141 to 160 are pause ticks, and finish fires on
                // the run where ticks reaches 200.
                if (session.finalStage && session.climaxPauseTicks > 0) {
                    session.climaxPauseTicks--;
                    updateBossBar(session);
                    spawnSoulParticles(session);
                    session.ticks++;
                    return;
                }

                // This completion check comes before the final-stage check. A ritual time of 0
                // therefore finishes on the first run, before any progress division is made.
                if (session.ticks >= getRitualTimeTicks()) {
                    finish(onSuccess);
                    cancel();
                    return;
                }

                // Fires once, when the remaining time falls to the final-stage length; with 200
                // and 60 that is tick 140. The head is reset to the centre point 1.5 blocks above
                // the altar block. From then on it stays there, since animateSoulHead is only
                // called before the final stage.
                if (session.ticks >= getRitualTimeTicks() - getFinalStageStartTicks() && !session.finalStage) {
                    session.finalStage = true;
                    session.climaxPauseTicks = getClimaxPauseTicks();
                    session.headAngle = 0;
                    if (session.headStand != null) {
                        session.headStand.teleport(session.altarLocation.clone().add(0.5, 1.5, 0.5));
                    }
                    World world = session.altarLocation.getWorld();
                    if (world != null) {
                        world.spawnParticle(Particle.SOUL_FIRE_FLAME, session.altarLocation.clone().add(0.5, 1.0, 0.5), 80, 0.7, 0.7, 0.7, 0.08);
                        world.spawnParticle(Particle.WITCH, session.altarLocation.clone().add(0.5, 1.0, 0.5), 40, 0.8, 0.8, 0.8, 0.0);
                        world.spawnParticle(Particle.SOUL, session.altarLocation.clone().add(0.5, 1.2, 0.5), 30, 0.5, 0.5, 0.5, 0.03);
                    }
                    session.reviver.playSound(session.altarLocation, Sound.BLOCK_BEACON_ACTIVATE, 0.8f, 0.7f);
                    session.reviver.playSound(session.altarLocation, Sound.BLOCK_ENCHANTMENT_TABLE_USE, 0.7f, 0.9f);
                }

                if (!session.finalStage) {
                    animateSoulHead(session);
                }
                updateBossBar(session);
                spawnSoulParticles(session);
                // Sound cadence: every 8 ticks in the final stage, otherwise every 20 ticks, which
                // is once per second at 20 ticks per second.
                if (session.finalStage) {
                    if (session.ticks % 8 == 0) {
                        session.reviver.playSound(session.altarLocation, Sound.BLOCK_ENCHANTMENT_TABLE_USE, 0.55f, 1.0f);
                    }
                } else {
                    if (session.ticks % 20 == 0) {
                        session.reviver.playSound(session.altarLocation, Sound.BLOCK_BEACON_AMBIENT, 0.8f, 0.9f);
                    }
                }
                session.ticks++;
            }
        }.runTaskTimer(JalriLix.getInstance(), 0L, 1L);
        return true;
    }

    /**
     * Clears activeSession before the cleanup, so a later tick or cancel call sees no session. It
     * then removes the bar and head, lifts the ghost state, plays effects, restores the target's
     * lives, and deducts getSacrificeAmount lives from the reviver. onSuccess runs last, after the
     * revive event and the broadcast.
     */
    private void finish(Runnable onSuccess) {
        RitualSession s = activeSession;
        activeSession = null;
        if (s == null) return;
        restoreWeather(s);
        if (s.ritualTask != null) { s.ritualTask.cancel(); s.ritualTask = null; }
        if (s.bossBar != null) {
            s.bossBar.removeAll();
            s.bossBar.setVisible(false);
            s.bossBar = null;
        }
        if (s.headStand != null && !s.headStand.isDead()) {
            s.headStand.remove();
            s.headStand = null;
        }
        World world = s.altarLocation.getWorld();
        if (world == null) return;
        if (ghostStateManager != null) {
            ghostStateManager.removeGhost(s.target);
        }
        if (lightningEnabled()) {
            world.spawnParticle(Particle.SOUL_FIRE_FLAME, s.altarLocation.clone().add(0.5, 1.4, 0.5), 24, 0.3, 0.4, 0.3, 0.02);
        }
        world.spawnParticle(Particle.SOUL, s.altarLocation.clone().add(0.5, 1.0, 0.5), 120, 0.7, 0.9, 0.7, 0.1);
        world.spawnParticle(Particle.WITCH, s.altarLocation.clone().add(0.5, 1.3, 0.5), 60, 0.8, 0.8, 0.8, 0.0);
        world.spawnParticle(Particle.WITCH, s.altarLocation.clone().add(0.5, 1.4, 0.5), 40, 0.4, 0.4, 0.4, 0.08);
        world.playSound(s.altarLocation, Sound.BLOCK_BEACON_ACTIVATE, 1.0f, 0.85f);
        world.playSound(s.altarLocation, Sound.BLOCK_ENCHANTMENT_TABLE_USE, 0.9f, 0.8f);
        world.playSound(s.altarLocation, Sound.ENTITY_PLAYER_LEVELUP, 0.75f, 0.7f);

        // With resetLivesOnRevive, the target's lives are set to the configured revive value.
        // Otherwise LifeManager.revivePlayer decides the count.
        if (configManager.resetLivesOnRevive()) {
            lifeManager.setLives(s.target, configManager.getReviveLife());
        } else {
            lifeManager.revivePlayer(s.target);
        }
        // The target reappears 1.5 blocks along +x from the altar's block corner, beside the altar
        // rather than on it.
        Location reviveLoc = s.altarLocation.clone().add(1.5, 0, 0);
        s.target.teleport(reviveLoc);
        s.target.setGameMode(GameMode.SURVIVAL);
        s.target.sendMessage("§aYou have returned from beyond.");
        // Both effects last 100 ticks (5 seconds) at amplifier 1, which is level II. Resistance is
        // looked up by name and only added when that lookup returns a type.
        s.target.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 1, true, true));
        PotionEffectType resistance = PotionEffectType.getByName("DAMAGE_RESISTANCE");
        if (resistance != null) {
            s.target.addPotionEffect(new PotionEffect(resistance, 100, 1, true, true));
        }
        int sacrifice = configManager.getSacrificeAmount();
        lifeManager.removeLife(s.reviver, sacrifice);
        int remaining = lifeManager.getLives(s.reviver);
        s.reviver.setWalkSpeed(s.originalWalkSpeed);
        if (statsManager != null) {
            statsManager.onRevive(s.target);
            statsManager.onLifeSacrifice(s.reviver, sacrifice);
        }
        Bukkit.getPluginManager().callEvent(new PlayerRevivedEvent(s.reviver, s.target));
        if (remaining <= 0) {
            s.reviver.sendMessage("§cYou sacrificed your final life to revive §e" + s.target.getName() + "§c.");
        } else {
            s.reviver.sendMessage("§cYou sacrificed one life. §7(" + remaining + " remaining)");
        }
        Bukkit.broadcastMessage("§e" + s.target.getName() + " has returned from beyond.");
        onSuccess.run();
    }

    /**
     * Does nothing when no ritual is active. activeSession is cleared first, so a call from
     * onCancel or from the timer re-entering here returns at the null check. onCancel runs before
     * the cancel event and before the timer, bar and weather are torn down.
     */
    public void cancel(String reason) {
        if (activeSession == null) return;
        RitualSession session = activeSession;
        activeSession = null;
        session.active = false;
        if (session.onCancel != null) {
            session.onCancel.run();
        }
        Bukkit.getPluginManager().callEvent(new RevivalCancelEvent(session.reviver, session.target, reason));
        restoreWeather(session);
        if (session.ritualTask != null) { session.ritualTask.cancel(); session.ritualTask = null; }
        if (session.bossBar != null) {
            session.bossBar.removeAll();
            session.bossBar.setVisible(false);
            session.bossBar = null;
        }

        if (statsManager != null) {
            statsManager.onFailedRevival(session.reviver);
        }

        // The failure effect runs only while the floating head still exists. That effect also
        // removes the head, so it is not removed here.
        if (session.headStand != null && !session.headStand.isDead()) {
            playFailEffect(session);
        }

        session.reviver.setWalkSpeed(session.originalWalkSpeed);
        session.reviver.sendMessage("§cRitual cancelled: " + reason);
    }

    /**
     * If the world is gone, the head is removed at once with no drops. Otherwise the consumed star
     * item and a new soul fragment for the target are dropped at the altar, but only when the
     * session started and holds a star. The head then bobs for 12 ticks before it is removed.
     */
    private void playFailEffect(RitualSession session) {
        World world = session.altarLocation.getWorld();
        if (world == null) {
            session.headStand.remove();
            session.headStand = null;
            return;
        }

        if (session.ritualStarted && session.consumedStar != null) {
            world.dropItemNaturally(session.altarLocation.clone().add(0.5, 1.0, 0.5), session.consumedStar.clone());

            ItemStack recoveredFragment = createSoulFragment(session.target);
            world.dropItemNaturally(session.altarLocation.clone().add(0.5, 1.0, 0.5), recoveredFragment);
            Bukkit.getPluginManager().callEvent(new SoulFragmentRecoveredEvent(session.target, session.target.getUniqueId()));
            if (statsManager != null) {
                statsManager.onSoulFragmentRecovered(session.target);
            }
        }

        session.reviver.getWorld().playSound(session.altarLocation, Sound.ENTITY_ENDER_EYE_DEATH, 1.0f, 1.2f);
        session.reviver.getWorld().spawnParticle(Particle.PORTAL, session.altarLocation.clone().add(0.5, 1.5, 0.5), 40, 0.4, 0.4, 0.4, 0.05);
        session.reviver.getWorld().spawnParticle(Particle.SMALL_FLAME, session.altarLocation.clone().add(0.5, 1.5, 0.5), 20, 0.3, 0.3, 0.3, 0.02);

        new BukkitRunnable() {
            private int failTicks = 0;
            @Override
            public void run() {
                // Stops after 12 ticks or as soon as the head is gone. The head is removed here
                // only if it still exists.
                if (failTicks >= 12 || session.headStand == null || session.headStand.isDead()) {
                    if (session.headStand != null && !session.headStand.isDead()) {
                        session.headStand.remove();
                        session.headStand = null;
                    }
                    cancel();
                    return;
                }
                // A sine bob of at most ±0.15 blocks around 1.5 above the altar; at failTicks 2 it
                // is sin(1.4)*0.15 ≈ 0.148.
                double bounce = Math.sin(failTicks * 0.7) * 0.15;
                Location failLoc = session.altarLocation.clone().add(0.5, 1.5 + bounce, 0.5);
                session.headStand.teleport(failLoc);
                failTicks++;
            }
        }.runTaskTimer(JalriLix.getInstance(), 0L, 1L);
    }

    private void updateBossBar(RitualSession session) {
        if (session.bossBar == null) return;
        // Progress is the elapsed fraction of the ritual, capped at 1. For example, ticks 100 of
        // 200 gives 0.5.
        double progress = Math.min(1.0, (double) session.ticks / getRitualTimeTicks());
        session.bossBar.setTitle(session.finalStage ? "§dThe soul rises..." : "§5Reweaving the Soul...");
        session.bossBar.setProgress(progress);
    }

    /**
     * Saves the world's current storm, thunder and both durations into the session, then forces a
     * 200-tick thunderstorm. If the world is null nothing is saved, and restoreWeather also
     * returns early in that case.
     */
    private void applyGloomyWeather(RitualSession session) {
        World world = session.altarLocation.getWorld();
        if (world == null) return;
        session.originalStormState = world.hasStorm();
        session.originalThunderState = world.isThundering();
        session.originalWeatherDuration = world.getWeatherDuration();
        session.originalThunderDuration = world.getThunderDuration();
        world.setStorm(true);
        world.setThundering(true);
        world.setWeatherDuration(200);
        world.setThunderDuration(200);
    }

    private void restoreWeather(RitualSession session) {
        World world = session.altarLocation.getWorld();
        if (world == null) return;
        world.setStorm(session.originalStormState);
        world.setThundering(session.originalThunderState);
        world.setWeatherDuration(session.originalWeatherDuration);
        world.setThunderDuration(session.originalThunderDuration);
    }

    /**
     * The head is carried by a small, invisible, gravity-free marker armor stand wearing the
     * target's BoundHeadItem. It is stored in the session so the animation and cleanup can move or
     * remove it.
     */
    private void spawnSoulHead(RitualSession session) {
        World world = session.altarLocation.getWorld();
        if (world == null) return;
        Location spawnLoc = session.altarLocation.clone().add(0.5, 1.5, 0.5);
        ArmorStand stand = (ArmorStand) world.spawnEntity(spawnLoc, EntityType.ARMOR_STAND);
        stand.setInvisible(true);
        stand.setMarker(true);
        stand.setGravity(false);
        stand.setInvulnerable(true);
        stand.setCanPickupItems(false);
        stand.setBasePlate(false);
        stand.setArms(false);
        stand.setSmall(true);
        stand.setHelmet(BoundHeadItem.create(session.target.getUniqueId()));
        session.headStand = stand;
    }

    /**
     * Orbits the head around the altar block's centre at radius 0.7, with a 0.12-block bob at 1.5
     * times the orbit frequency. Spin speed grows with progress: at progress 0.5 it is 0.035 +
     * 0.0425 = 0.0775 radians per tick. The head pose yaw follows the angle times 10.
     */
    private void animateSoulHead(RitualSession session) {
        if (session.headStand == null || session.headStand.isDead()) return;
        double progress = Math.min(1.0, (double) session.ticks / getRitualTimeTicks());
        double spinSpeed = 0.035 + (progress * 0.085);
        session.headAngle += spinSpeed;
        double riseProgress = session.finalStage ? Math.min(1.0, (double) Math.max(0, session.ticks - (getRitualTimeTicks() - getFinalStageStartTicks())) / Math.max(1, getFinalStageStartTicks())) : 0.0;
        double radius = session.finalStage ? Math.max(0.15, 0.7 - (riseProgress * 0.45)) : 0.7;
        double x = Math.cos(session.headAngle) * radius;
        double z = Math.sin(session.headAngle) * radius;
        double rise = session.finalStage ? 0.25 + (riseProgress * 0.95) : 0.0;
        double y = 1.45 + Math.sin(session.headAngle * 1.5) * 0.12 + rise;
        Location next = session.altarLocation.clone().add(0.5 + x, y, 0.5 + z);
        session.headStand.teleport(next);
        session.headStand.setHeadPose(session.headStand.getHeadPose().setY((float) (session.headAngle * (session.finalStage ? 16 : 10))));
    }

    private void spawnSoulParticles(RitualSession session) {
        World world = session.altarLocation.getWorld();
        if (world == null) return;
        // Particle counts scale with the same progress fraction. At 0.5, the normal stage spawns 5
        // + 7 = 12 soul particles and 6 flames, while the final stage spawns 20 + 20 = 40 each and
        // 20 end rods.
        double intensity = Math.min(1.0, (double) session.ticks / getRitualTimeTicks());
        if (session.finalStage) {
            int count = 20 + (int) (intensity * 40.0);
            world.spawnParticle(Particle.SOUL, session.altarLocation.clone().add(0.5, 1.0, 0.5), count, 0.9, 1.0, 0.9, 0.08);
            world.spawnParticle(Particle.SOUL_FIRE_FLAME, session.altarLocation.clone().add(0.5, 1.2, 0.5), count, 0.6, 0.6, 0.6, 0.04);
            world.spawnParticle(Particle.END_ROD, session.altarLocation.clone().add(0.5, 1.3, 0.5), count / 2, 0.7, 0.7, 0.7, 0.0);
        } else {
            int count = 5 + (int) (intensity * 15.0);
            world.spawnParticle(Particle.SOUL, session.altarLocation.clone().add(0.5, 1.0, 0.5), count, 0.4, 0.6, 0.4, 0.02);
            world.spawnParticle(Particle.SOUL_FIRE_FLAME, session.altarLocation.clone().add(0.5, 1.2, 0.5), count / 2, 0.2, 0.2, 0.2, 0.01);
        }
    }
}
