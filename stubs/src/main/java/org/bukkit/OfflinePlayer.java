// Stand-in for Bukkit's OfflinePlayer: a name that has or has not joined this server before.
package org.bukkit;

public class OfflinePlayer {
    private final String name;
    public boolean playedBefore;

    public OfflinePlayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }
}
