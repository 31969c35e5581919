/*
 * Plugin entry point. On enable it wires the command executor, tab completer and player listener,
 * builds the config manager and starts metrics. It then picks how to check for updates from the
 * version string and a config flag, and reports which optional plugins it could hook. Update state
 * lives in isUpdated and newVersion: isPluginUpdated writes them, and isUpdated() and
 * getNewVersion() read them. The check runs once at startup or repeatedly on an async timer, and
 * onDisable cancels every task this plugin scheduled, which stops that timer.
 */
package wp.jaina;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import wp.jaina.commands.config.CommandTabCompleter;
import wp.jaina.commands.config.MainCommand;
import wp.jaina.config.MainConfigManager;
import wp.jaina.external.bStats;
import wp.jaina.listeners.PlayerListeners;
import wp.jaina.util.MessageUtils;

public class Main extends JavaPlugin {

    public static final String prefix = "&8[&aWelcome&ar&9Plus&8] ";
    /**
     * Read from the plugin description when the object is built; later compared by exact string
     * equality with the remote version.
     */
    private final String actualVersion = getDescription().getVersion();

    /**
     * Set only in onEnable, so INSTANCE() returns null before the plugin is enabled.
     */
    private static Main INSTANCE;
    private MainConfigManager mainConfigManager;
    /**
     * Boxed so it can hold three states; null means no update check has finished yet.
     */
    private Boolean isUpdated;


    private static final String[] PERMISSION_PLUGINS = {
            "PermissionsEx",
            "LuckPerms",
            "GroupManager",
            "BPermissions"
    };

    private void checkPermissionPlugins() {
        boolean pluginFound = false;
        // The first enabled plugin in array order wins, and the break means only one hook message
        // is printed even if several are present.
        for (String pluginPermission : PERMISSION_PLUGINS) {
            Plugin plugin = Bukkit.getPluginManager().getPlugin(pluginPermission);
            if (plugin != null && plugin.isEnabled()) {
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(Main.prefix + "&7Hooked into &a" + plugin.getName()  + "&7!"));
                pluginFound = true;
                break;
            }
        }
        if (!pluginFound) {
            Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(Main.prefix + "&cNo permission plugin could hook!"));
        }
    }


    private void checkPlaceholderAPI() {
        boolean pluginFound = false;
        Plugin plugin = Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        if (plugin != null && plugin.isEnabled()) {
            Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(Main.prefix + "&7Hooked into &a" + plugin.getName() + "&7!"));
            pluginFound = true;
        }
        if (!pluginFound) {
            Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(Main.prefix + "&cPlugin &ePlaceholderAPI &cis hooked not found!"));
        }
    }

    @Override
    public void onEnable() {
        registerCommands();
        registerEvents();
        INSTANCE = this;
        mainConfigManager = new MainConfigManager(this);
        new bStats(this);

        Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(Main.prefix + "&eThe plugin and files have been uploaded successfully. &7&o( Version: &6&o" + actualVersion + "&7&o )"));

        // Alpha and pre-release builds check once, synchronously at startup, whatever the config
        // flag says. Stable builds check on a timer only when the flag is on; otherwise they are
        // marked up to date and nothing is fetched.
        if (actualVersion.toLowerCase().contains("-alpha")) {
            isUpdated = isPluginUpdated();
        } else if (actualVersion.toLowerCase().contains("-prerelease")) {
            isUpdated = isPluginUpdated();
        } else if (mainConfigManager.getCheckUpdates()) {
            // At 20 ticks per second, 216000 ticks is 10800 seconds, which is three hours; the
            // initial delay of 0 runs the first check at once, off the main thread.
            int ticksInThreeHours = 216000;
            Bukkit.getScheduler().runTaskTimerAsynchronously(this, () -> isUpdated=isPluginUpdated(), 0L, ticksInThreeHours);
       } else {
            isUpdated = true;
        }

        checkPlaceholderAPI();
        checkPermissionPlugins();
    }

    @Override
    public void onDisable() {
        // Cancels the repeating update-check timer along with any other task this plugin
        // scheduled.
        Bukkit.getScheduler().cancelTasks(this);
        Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(Main.prefix + "&eThe plugin and files have been saved. &7&o( Version: &6&o" + actualVersion + "&7&o )"));
    }

    private void registerCommands() {
        // getCommand returns null when the command is not declared in the plugin descriptor, so
        // this fails fast at enable time.
        Objects.requireNonNull(getCommand("welcomerplus")).setTabCompleter(new CommandTabCompleter());
        Objects.requireNonNull(getCommand("welcomerplus")).setExecutor(new MainCommand(this));
    }

    private void registerEvents() {
        getServer().getPluginManager().registerEvents(new PlayerListeners(this), this);
    }

    public MainConfigManager getMainConfigManager() {
        return mainConfigManager;
    }

    public static Main INSTANCE() {
        return INSTANCE;
    }

    public boolean isUpdated() {
        // A null result counts as up to date, so callers see true until the first async check
        // completes.
        return isUpdated == null || isUpdated;
    }

    private String newVersion = null;

    /**
     * Takes the first response line as the latest version and compares it exactly: "1.4.0" against
     * "1.4.1" gives false. On any exception the result stays true and newVersion keeps its
     * previous value, which is null if no check has succeeded.
     */
    private boolean isPluginUpdated() {
        boolean updated = true;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new URL("https://api.spigotmc.org/legacy/update.php?resource=" + 97149).openConnection().getInputStream()))) {
            newVersion = reader.readLine();
            updated = actualVersion.equals(newVersion);
        } catch (Exception e) {
            Bukkit.getLogger().warning("[WelcomerPlus] Could not check for updates!" + e);
        }

        // Alpha builds are forced to true whatever the remote says. Pre-release and stable builds
        // keep the comparison result and print either a status line or the new version.
        if (actualVersion.toLowerCase().contains("-alpha")) {
            updated = true;
            Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(Main.prefix + "&cYou are using an alpha version, it may contain some errors."));
            Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage("&cPlease report any bug or problem found in my discord! &4&nhttps://discord.plugin-support.example"));
        } else if (actualVersion.toLowerCase().contains("-prerelease")) {
             if (updated) {
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(Main.prefix + "&eYou are using a pre-release version, everything is subject to change."));
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage("&ePlease report any bug or problem found in my discord! &6&nhttps://discord.plugin-support.example"));
            } else {
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(Main.prefix + "&cThere is a new version available. &e(&7" + newVersion + "&e)"));
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage("&cYou can download it at:&f https://www.spigotmc.org/resources/97149/"));
            }
        } else if (mainConfigManager.getCheckUpdates()) {
            if (updated) {
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(Main.prefix + "&eYou are running the latest version!"));
            } else {
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(Main.prefix + "&cThere is a new version available. &e(&7" + newVersion + "&e)"));
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage("&cYou can download it at:&f https://www.spigotmc.org/resources/97149/"));
            }
        }

        return updated;
    }

    /**
     * Stays null until a check has read a line from the remote endpoint.
     */
    public String getNewVersion() {
        return newVersion;
    }
}
