/*
 * Holds one player's in-memory counters for final deaths, revivals, failed revivals, sacrificed
 * lives and recovered soul fragments, tied to the UUID given at construction. Every counter starts
 * at zero and changes only through the increment methods, and nothing here persists them.
 */
package jalrilix.statistics;

import java.util.UUID;

public class PlayerStats {

    private final UUID uuid;

    private int finalDeaths;
    private int revivals;
    private int failedRevivals;
    private int livesSacrificed;
    private int soulFragmentsRecovered;

    public PlayerStats(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getFinalDeaths() {
        return finalDeaths;
    }

    public void incrementFinalDeaths() {
        this.finalDeaths++;
    }

    public int getRevivals() {
        return revivals;
    }

    public void incrementRevivals() {
        this.revivals++;
    }

    public int getFailedRevivals() {
        return failedRevivals;
    }

    public void incrementFailedRevivals() {
        this.failedRevivals++;
    }

    public int getLivesSacrificed() {
        return livesSacrificed;
    }

    /**
     * Adds the amount as given, where the other counters step by one; the int sum wraps on
     * overflow.
     */
    public void incrementLivesSacrificed(int amount) {
        this.livesSacrificed += amount;
    }

    public int getSoulFragmentsRecovered() {
        return soulFragmentsRecovered;
    }

    public void incrementSoulFragmentsRecovered() {
        this.soulFragmentsRecovered++;
    }
}
