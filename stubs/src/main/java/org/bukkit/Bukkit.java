// Stand-in for Bukkit's static facade: hands every call on to the stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    /**
     * The server itself is handed back as the scheduler, where Bukkit returns a separate scheduler
     * object.
     */
    public static BukkitScheduler getScheduler() {
        return server;
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    /**
     * Names are matched case-sensitively here, while Bukkit's getPlayerExact ignores case.
     */
    public static Player getPlayerExact(String name) {
        return server.getOnlinePlayers().stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static String getName() {
        return "Bukkit stand-in";
    }

    public static String getVersion() {
        return "stand-in (MC: 1.20.1)";
    }

    public static boolean getOnlineMode() {
        return false;
    }
}
