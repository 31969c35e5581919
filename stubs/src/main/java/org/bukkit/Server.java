// Stand-in for a Bukkit server (not CraftBukkit): loads one plugin, runs console lines, ticks its scheduler.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/** The server is its own scheduler: tasks run in {@link #performTicks}, async ones on a thread of their own. */
public class Server implements BukkitScheduler {
    /** Every line printed to the console, colours stripped. */
    public final List<String> console = new CopyOnWriteArrayList<>();
    /** Permission node to its plugin.yml {@code default:} (true, false, op). */
    public final Map<String, String> permissionDefaults = new HashMap<>();
    public final File pluginsFolder;
    private final World world = new World("world");
    private final Map<String, Player> players = new HashMap<>();
    private final List<Player> seen = new ArrayList<>();
    private final List<Player> online = new CopyOnWriteArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender();
    private final Logger logger = Logger.getAnonymousLogger();
    private JavaPlugin plugin;
    private long currentTick;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** {@code java -jar <stand-in>.jar <plugin jar> [OtherPluginName ...]}, then console lines on standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.load(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // end of input stops the server as well
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (!server.console(line)) {
                    System.exit(0);
                }
            }
            server.performTicks(1);
            Thread.sleep(50);
        }
    }

    /** Enables the plugins named as present, then loads, registers and enables the plugin in the jar or folder. */
    @SuppressWarnings("unchecked")
    public void load(File pluginFile, String... others) throws Exception {
        for (String other : others) {
            JavaPlugin.next = new PluginDescriptionFile(Map.of("name", other));
            enable(new JavaPlugin());
        }
        ClassLoader loader = new URLClassLoader(new URL[]{pluginFile.toURI().toURL()}, getClass().getClassLoader());
        // Only command names from plugin.yml are registered and aliases are ignored, so a command
        // reached only by alias is unknown here, unlike in Bukkit.
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet()
                .forEach(name -> commands.put(name.toLowerCase(), new PluginCommand()));
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of()))
                .forEach((node, permission) -> permissionDefaults.put(node, String.valueOf(permission.get("default"))));
        JavaPlugin.next = new PluginDescriptionFile(yml);
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        enable(plugin);
    }

    private void enable(JavaPlugin javaPlugin) {
        pluginManager.plugins.put(javaPlugin.getName(), javaPlugin);
        javaPlugin.setEnabled(true);
    }

    /** Runs one console line as HOST.md describes it; false once the server stops. */
    public boolean console(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "quit" -> quit(words[1]);
            case "op" -> player(words[1]).op = true;
            case "perm" -> player(words[1]).permissions.add(words[2]);
            case "as" -> dispatchCommand(player(words[1]), words[2]);
            case "tab" -> log("Tab completions: " + String.join(", ", tabComplete(line.substring(4))));
            case "stop" -> {
                // Only the main plugin is disabled on stop, and the other named plugins stay
                // enabled, whereas Bukkit disables every plugin when it stops.
                plugin.setEnabled(false);
                return false;
            }
            default -> dispatchCommand(consoleSender, line);
        }
        return true;
    }

    public Player player(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, new Location(world, players.size() * 10, 64, 0)));
    }

    private void join(String name) {
        Player player = player(name);
        player.playedBefore = seen.contains(player);
        if (!player.playedBefore) {
            seen.add(player);
        }
        online.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
        pluginManager.callEvent(event);
        broadcast(event.getJoinMessage());
    }

    private void quit(String name) {
        Player player = player(name);
        PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + name + " left the game");
        pluginManager.callEvent(event);
        online.remove(player);
        broadcast(event.getQuitMessage());
    }

    private void broadcast(String message) {
        if (message != null && !message.isEmpty()) {
            log(message);
            online.forEach(player -> player.sendMessage(message));
        }
    }

    /** A plugin's command reaches its executor; any other is only printed, as the stand-in has no vanilla commands. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        log(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        // A command not declared by the loaded plugin is only logged as unknown; Bukkit would also
        // try vanilla and other plugins' commands and tell the sender.
        if (command == null) {
            log("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private List<String> tabComplete(String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? List.of() : command.tabComplete(consoleSender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void log(String line) {
        String plain = ChatColor.stripColor(line);
        System.out.println(plain);
        console.add(plain);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return consoleSender;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * The live, modifiable list is returned here, where Bukkit gives an unmodifiable view.
     */
    public Collection<? extends Player> getOnlinePlayers() {
        return online;
    }

    /**
     * Only players who joined since this server object was made are returned, in join order;
     * Bukkit also returns players stored from earlier runs.
     */
    public OfflinePlayer[] getOfflinePlayers() {
        return seen.toArray(new OfflinePlayer[0]);
    }

    /**
     * The value is fixed at 20, not read from any setting as Bukkit does.
     */
    public int getMaxPlayers() {
        return 20;
    }

    /** Runs the tasks that fall due in the next ticks. */
    public void performTicks(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : tasks) {
                if (task.due > currentTick) {
                    continue;
                }
                if (task.period > 0) {
                    task.due += task.period;
                } else {
                    tasks.remove(task);
                }
                if (task.async) {
                    task.thread = new Thread(task.task);
                    task.thread.start();
                } else {
                    task.task.run();
                }
            }
        }
    }

    /** Waits for the async tasks that have been started to end. */
    public void awaitAsyncTasks() throws InterruptedException {
        for (BukkitTask task : tasks) {
            if (task.thread != null) {
                task.thread.join();
            }
        }
    }

    private BukkitTask schedule(Plugin owner, Runnable task, long delay, long period, boolean async) {
        BukkitTask scheduled = new BukkitTask(owner, task, currentTick + Math.max(1, delay), period, async);
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public BukkitTask runTask(Plugin owner, Runnable task) {
        return schedule(owner, task, 0, 0, false);
    }

    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable task, long delay) {
        return schedule(owner, task, delay, 0, false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin owner, Runnable task, long delay, long period) {
        return schedule(owner, task, delay, period, true);
    }

    @Override
    public void cancelTasks(Plugin owner) {
        tasks.removeIf(task -> task.owner == owner);
    }
}
