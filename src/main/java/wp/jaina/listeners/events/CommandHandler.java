/*
 * Runs the join or quit command list from the main config for a player through CommandExecutor.
 * The list is fetched on every call, so after a reload the next join or quit uses the new list.
 */
package wp.jaina.listeners.events;

import org.bukkit.entity.Player;

import wp.jaina.Main;
import wp.jaina.util.CommandExecutor;

public class CommandHandler {
    private final Main plugin;

    public CommandHandler(Main plugin) {
        this.plugin = plugin;
    }

    public void handleJoinCommands(Player player) {
        CommandExecutor.executeCommands(player, plugin.getMainConfigManager().getCommandsJoin());
    }

    public void handleQuitCommands(Player player) {
        CommandExecutor.executeCommands(player, plugin.getMainConfigManager().getCommandsQuit());
    }
}
