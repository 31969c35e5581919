/*
 * The one action each sub-command of the config command performs.
 */
package wp.jaina.commands.config;

import org.bukkit.command.CommandSender;

public interface SubCommand {
    void execute(CommandSender sender, String[] args);
}
