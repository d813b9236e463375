// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.scoreboard;

public class Score {

    private final Objective objective;
    private final String entry;

    Score(Objective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    /** Zero for an entry never set. */
    public int getScore() { return objective.scores.getOrDefault(entry, 0); }

    public void setScore(int score) { objective.scores.put(entry, score); }
}
