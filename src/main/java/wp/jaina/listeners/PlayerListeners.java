/*
 * Reacts to players joining and leaving by passing each event to a set of handlers in a fixed
 * order. One instance of each handler is built from the plugin when the listener is constructed
 * and is reused for every event.
 */
package wp.jaina.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.jetbrains.annotations.NotNull;

import wp.jaina.Main;
import wp.jaina.external.UpdateChecker;
import wp.jaina.listeners.events.CommandHandler;
import wp.jaina.listeners.events.FireworkHandler;
import wp.jaina.listeners.events.MessageHandler;
import wp.jaina.listeners.events.SoundHandler;
import wp.jaina.listeners.events.TitleHandler;

public class PlayerListeners implements Listener {
    private final UpdateChecker updateChecker;
    private final MessageHandler messageHandler;
    private final TitleHandler titleHandler;
    private final FireworkHandler fireworkHandler;
    private final SoundHandler soundHandler;
    private final CommandHandler commandHandler;

    public PlayerListeners(Main plugin) {
        this.updateChecker = new UpdateChecker(plugin);
        this.messageHandler = new MessageHandler(plugin);
        this.titleHandler = new TitleHandler(plugin);
        this.fireworkHandler = new FireworkHandler(plugin);
        this.soundHandler = new SoundHandler(plugin);
        this.commandHandler = new CommandHandler(plugin);
    }

    /**
     * Runs at HIGH priority and skips events already cancelled by earlier listeners. The update
     * check runs first, then chat, title, firework, sound and commands.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onJoin(@NotNull PlayerJoinEvent event) {
        Player player = event.getPlayer();

        updateChecker.checkForUpdates(player);
        // Only the message handler receives the event itself; the other handlers work from the
        // player alone.
        messageHandler.handleJoinMessage(event, player);
        titleHandler.handleTitle(player);
        fireworkHandler.handleFirework(player);
        soundHandler.handleJoinSound(player);
        commandHandler.handleJoinCommands(player);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onQuit(@NotNull PlayerQuitEvent event) {
        Player player = event.getPlayer();

        // Quit has no update check, title or firework step; only the message, sound and command
        // handlers run.
        messageHandler.handleQuitMessage(event, player);
        soundHandler.handleQuitSound(player);
        commandHandler.handleQuitCommands(player);
    }

}
