// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {

    private String title;
    private double progress = 1.0;
    private boolean visible = true;
    private final List<Player> players = new ArrayList<>();

    /**
     * Color and style are ignored here, while a Bukkit bar keeps and shows them.
     */
    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
    }

    public void setTitle(String title) { this.title = title; }

    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
    }

    public void addPlayer(Player player) { if (!players.contains(player)) players.add(player); }
    public void removeAll() { players.clear(); }
    public void setVisible(boolean visible) { this.visible = visible; }
}
