// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Objective {

    private final String name;
    private final Criteria criteria;
    private final String displayName;
    private DisplaySlot displaySlot;
    final Map<String, Integer> scores = new HashMap<>();

    Objective(String name, Criteria criteria, String displayName) {
        this.name = name;
        this.criteria = criteria;
        this.displayName = displayName;
    }

    public String getName() { return name; }
    /**
     * Only stores the slot, unlike Bukkit, which also shows the objective there.
     */
    public void setDisplaySlot(DisplaySlot slot) { displaySlot = slot; }
    public Score getScore(String entry) { return new Score(this, entry); }
}
