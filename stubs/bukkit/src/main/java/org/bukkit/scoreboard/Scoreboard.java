// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {

    private final Map<String, Objective> objectives = new LinkedHashMap<>();

    public Objective getObjective(String name) { return objectives.get(name); }

    public List<Objective> getObjectives() { return new ArrayList<>(objectives.values()); }

    public Objective registerNewObjective(String name, Criteria criteria, String displayName) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        Objective objective = new Objective(name, criteria, displayName);
        objectives.put(name, objective);
        return objective;
    }

    /** Clears the entry from every objective. */
    public void resetScores(String entry) { objectives.values().forEach(o -> o.scores.remove(entry)); }
}
