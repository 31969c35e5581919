/*
 * Sends the help lines listed in the main config to the sender, one message per line. Each line
 * has %prefix%, %author% and %player% replaced; %player% becomes the sender's name for players and
 * "Console" for any other sender. Lines that start with "centered_message:" lose that marker and
 * are centered before coloring.
 */
package wp.jaina.commands;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import wp.jaina.Main;
import wp.jaina.commands.config.SubCommand;
import wp.jaina.config.MainConfigManager;
import wp.jaina.util.CenteredMessage;
import wp.jaina.util.MessageUtils;

public class HelpCommand implements SubCommand {
    private final Main plugin;

    public HelpCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        MainConfigManager configValues = plugin.getMainConfigManager();
        List<String> messagesHelp = configValues.getHelpCommand();

        String authors = String.join(", ", plugin.getDescription().getAuthors());
        String playerName = sender instanceof Player ? sender.getName() : "Console";

        // A null or empty help list sends nothing.
        if (messagesHelp != null && !messagesHelp.isEmpty()) {
            for (String m : messagesHelp) {
                if (m.startsWith("centered_message:")) {
                    String centeredText = m.substring("centered_message:".length());
                    // The placeholders are replaced after the marker is stripped and before
                    // centering, so CenteredMessage sees the final text; for example, a long
                    // %prefix% widens the line before it is centered.
                    String Text = centeredText.replace("%prefix%", configValues.getPrefix())
                            .replace("%author%", authors)
                            .replace("%player%", playerName);
                    String centeredMessage = CenteredMessage.getCenteredMessage(Text);
                    sender.sendMessage(MessageUtils.getColoredMessage(centeredMessage));
                } else {
                    String formattedMessage = m.replace("%prefix%", configValues.getPrefix())
                            .replace("%author%", authors)
                            .replace("%player%", playerName);
                    sender.sendMessage(MessageUtils.getColoredMessage(formattedMessage));
                }
            }
        }
    }
}
