// Stand-in for Bukkit's World: a name, a fixed time, and fireworks spawned at a location.
package org.bukkit;

import org.bukkit.entity.Firework;

public class World {
    public enum Environment { NORMAL }

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return Environment.NORMAL;
    }

    public long getTime() {
        return 6000;
    }

    /** Only fireworks are spawned here. */
    public <T> T spawn(Location location, Class<T> type) {
        return type.cast(new Firework(location));
    }
}
