/*
 * Subcommand that rereads the main configuration from disk, then sends the sender, in colour, the
 * configured prefix joined to the reload message. Both texts are read after the reload, so an
 * edited text shows at once.
 */
package wp.jaina.commands;

import org.bukkit.command.CommandSender;

import wp.jaina.Main;
import wp.jaina.commands.config.SubCommand;
import wp.jaina.config.MainConfigManager;
import wp.jaina.util.MessageUtils;

public class ReloadCommand implements SubCommand {
    private final Main plugin;

    public ReloadCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        MainConfigManager configValues = plugin.getMainConfigManager();
        configValues.reloadConfig();
        sender.sendMessage(MessageUtils.getColoredMessage(configValues.getPrefix() + configValues.getReloaded()));
    }
}
