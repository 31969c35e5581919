/*
 * Tells a player that a newer version exists, naming it and where to download it. This happens
 * only for operators, when update checks are on in the main config and the plugin reports it is
 * not up to date.
 */
package wp.jaina.external;

import org.bukkit.entity.Player;

import wp.jaina.Main;
import wp.jaina.util.MessageUtils;

public class UpdateChecker {
    private final Main plugin;

    public UpdateChecker(Main plugin) {
        this.plugin = plugin;
    }

    public void checkForUpdates(Player player) {
        if (player.isOp() && plugin.getMainConfigManager().getCheckUpdates() && !plugin.isUpdated()) {
            player.sendMessage(MessageUtils.getColoredMessage(Main.prefix + "&cThere is a new version available. &e(&7" + plugin.getNewVersion() + "&e)"));
            player.sendMessage(MessageUtils.getColoredMessage("&cYou can download it at:&f https://www.spigotmc.org/resources/97149/"));
        }
    }
}
