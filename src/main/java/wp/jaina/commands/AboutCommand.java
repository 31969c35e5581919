/*
 * Prints an "about" panel to the sender, built from the plugin's descriptor: its name, version,
 * authors and soft dependencies. Each line is run through CenteredMessage, then through
 * MessageUtils, and is sent in order between two separator lines and blank padding lines; args are
 * ignored.
 */
package wp.jaina.commands;

import org.bukkit.command.CommandSender;

import wp.jaina.Main;
import wp.jaina.commands.config.SubCommand;
import wp.jaina.util.CenteredMessage;
import wp.jaina.util.MessageUtils;

public class AboutCommand implements SubCommand {
    private final Main plugin;

    public AboutCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        String pluginName = plugin.getDescription().getName();
        String actualVersion = plugin.getDescription().getVersion();
        String pluginVersion;

        // The check ignores case, and "-alpha" is tested before "-prerelease", so a version
        // containing both gets the alpha color; for example, "1.2-ALPHA" takes the first branch.
        if (actualVersion.toLowerCase().contains("-alpha")) {
            pluginVersion = "#FE3532&l" + actualVersion;
        } else if (actualVersion.toLowerCase().contains("-prerelease")) {
            pluginVersion = "#FAEA22&l" + actualVersion;
        } else {
            pluginVersion = "#1CF7E7&l" + actualVersion;
        }

        // An empty author or soft-depend list joins to an empty string, so its line still prints
        // with only the label.
        String pluginAuthors = String.join(", ", plugin.getDescription().getAuthors());
        String pluginDepend = String.join(", ", plugin.getDescription().getSoftDepend());

        String title = "&8➤ &aAbout of #00ff00&l" + pluginName + "&a:";
        String version = "&8 ▪ &6Version: " + pluginVersion;
        String authors = "&8 ▪ &6Authors: &d" + pluginAuthors;
        String softdepend = "&8 ▪ &6Soft-Depended: &d" + pluginDepend;
        String separator = "#1AFFA9&l&m                                   ";

        sender.sendMessage(" ");
        // Centering runs before coloring, so CenteredMessage receives the raw color codes.
        sender.sendMessage(MessageUtils.getColoredMessage(CenteredMessage.getCenteredMessage(separator)));
        sender.sendMessage(MessageUtils.getColoredMessage(CenteredMessage.getCenteredMessage(title)));
        sender.sendMessage(MessageUtils.getColoredMessage(CenteredMessage.getCenteredMessage(version)));
        sender.sendMessage(MessageUtils.getColoredMessage(CenteredMessage.getCenteredMessage(authors)));
        sender.sendMessage(MessageUtils.getColoredMessage(CenteredMessage.getCenteredMessage(softdepend)));
        sender.sendMessage(MessageUtils.getColoredMessage(CenteredMessage.getCenteredMessage(separator)));
        sender.sendMessage(" ");
    }
}
