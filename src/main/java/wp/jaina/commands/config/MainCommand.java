/*
 * Routes the welcomerplus command to sub-command handlers held in a map keyed by lower-case name,
 * each paired with the permission node it needs. The constructor fills the map once. onCommand
 * picks an entry from the first argument, checks permission, and passes the sender and the full
 * argument array to that handler's execute.
 */
package wp.jaina.commands.config;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

import wp.jaina.Main;
import wp.jaina.commands.AboutCommand;
import wp.jaina.commands.HelpCommand;
import wp.jaina.commands.ReloadCommand;
import wp.jaina.util.MessageUtils;

public class MainCommand implements CommandExecutor {

    private final Main plugin;
    /**
     * Filled only by the constructor; each value pairs a handler with its required permission.
     */
    private final Map<String, SubCommandWrapper> subCommands = new HashMap<>();

    public MainCommand(Main plugin) {
        this.plugin = plugin;
        registerSubCommands();
    }

    private void registerSubCommands() {
        registerSubCommand("help", new HelpCommand(plugin), "welcomerplus.commands.help");
        registerSubCommand("about", new AboutCommand(plugin), "welcomerplus.commands.about");
        registerSubCommand("reload", new ReloadCommand(plugin), "welcomerplus.admin.reload");
    }

    private void registerSubCommand(@NotNull String name, SubCommand command, String permission) {
        // Keys are stored lower-case so the lower-cased lookup in onCommand matches any casing the
        // player types.
        subCommands.put(name.toLowerCase(), new SubCommandWrapper(command, permission));
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, String @NotNull [] args) {
        // No arguments also lead to help; in that case the help handler receives an empty args
        // array.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            SubCommandWrapper helpCommandWrapper = subCommands.get("help");
            if (helpCommandWrapper != null) {
                // Access is refused only when a permission is set, the sender lacks it and is not
                // op, so operators always pass and a null permission leaves the command open.
                if (helpCommandWrapper.permission() != null && !sender.hasPermission(helpCommandWrapper.permission()) && !sender.isOp()) {
                    sender.sendMessage(MessageUtils.getColoredMessage(plugin.getMainConfigManager().getPrefix() + plugin.getMainConfigManager().getNoPerms()));
                } else {
                    helpCommandWrapper.command().execute(sender, args);
                }
            }
            return true;
        }

        // Arguments after the first are not checked here; each handler gets the whole array, with
        // its own name still at index 0.
        SubCommandWrapper subCommandWrapper = subCommands.get(args[0].toLowerCase());
        if (subCommandWrapper != null) {
            // Same permission rule as for help: ops bypass, and a null permission means no check.
            if (subCommandWrapper.permission() != null && !sender.hasPermission(subCommandWrapper.permission()) && !sender.isOp()) {
                sender.sendMessage(MessageUtils.getColoredMessage(plugin.getMainConfigManager().getPrefix() + plugin.getMainConfigManager().getNoPerms()));
            } else {
                subCommandWrapper.command().execute(sender, args);
            }
            return true;
        }
        sender.sendMessage(MessageUtils.getColoredMessage(plugin.getMainConfigManager().getPrefix() + plugin.getMainConfigManager().getArgsNotFound()));
        // Returns true on every path, so Bukkit never prints the command's usage text; unknown
        // sub-commands get the configured message instead.
        return true;
    }
}
