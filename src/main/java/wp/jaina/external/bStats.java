package wp.jaina.external;

import org.bstats.bukkit.Metrics;

import wp.jaina.Main;

public class bStats {

    // The plugin's service id on bStats
    private static final int SERVICE_ID = 17431;

    public bStats(Main plugin) {
        new Metrics(plugin, SERVICE_ID);
    }
}
