// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.scoreboard;

public final class Criteria {

    public static final Criteria DUMMY = new Criteria();

    private Criteria() {
    }
}
