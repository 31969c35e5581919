/*
 * Decides the broadcast join and quit messages for a player event, and after a join schedules a
 * private list of lines for that player. Both handlers read settings from the plugin's main config
 * manager at call time. They fill placeholders through Placeholders using the online count and the
 * unique join count, then color the text with MessageUtils before setting it on the event. Join
 * handling picks the first-join text, an empty text for players with the silent join permission,
 * or the normal join text. Quit handling blanks the message when quits are disabled or when the
 * player holds the silent leave permission.
 */
package wp.jaina.listeners.events;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import wp.jaina.Main;
import wp.jaina.config.MainConfigManager;
import wp.jaina.util.CenteredMessage;
import wp.jaina.util.MessageUtils;
import wp.jaina.util.Placeholders;
import wp.jaina.util.PlayerUtils;

public class MessageHandler {

    /**
     * Used only to fetch the main config manager, which is fetched again on every call rather than
     * cached in this class.
     */
    private final Main plugin;

    public MessageHandler(Main plugin) {
        this.plugin = plugin;
    }

    public void handleJoinMessage(PlayerJoinEvent event, Player player) {
        MainConfigManager mainConfigManager = plugin.getMainConfigManager();
        // Unlike the quit handler, nothing is subtracted, so the joining player is part of this
        // count.
        int online = Bukkit.getServer().getOnlinePlayers().size();
        PlayerUtils.PlayerJoinInfo playerInfo = PlayerUtils.getPlayerJoinInfo(player);
        boolean hasJoined = playerInfo.hasJoined();
        int uniqueJoin = playerInfo.getUniquePlayers();


        if (mainConfigManager.getJoinEnabled()) {
            try {
                String joinMessage;
                // First-join text takes priority over the silent permission. A new player with
                // welcomerplus.silent.join still gets the first-join broadcast when first-join is
                // enabled.
                if (mainConfigManager.getFirstJoinEnabled() && !hasJoined) {
                    joinMessage = mainConfigManager.getFirstJoin();
                } else if (player.hasPermission("welcomerplus.silent.join")) {
                    // The empty text still goes through placeholder filling and coloring below, so
                    // the event ends up with a blank join message.
                    joinMessage = "";
                } else {
                    joinMessage = mainConfigManager.getJoinMessages();
                }

                String formattedMessage = Placeholders.replacePlaceholders(player, joinMessage, online, uniqueJoin);
                event.setJoinMessage(MessageUtils.getColoredMessage(formattedMessage));
            } catch (Exception e) {
                System.out.println(MessageUtils.getColoredMessage(mainConfigManager.getPrefix() + "&c Exception while handling join event: &4&l" + e.getMessage()));
            }
        } else {
            event.setJoinMessage("");
        }

        if (mainConfigManager.getJoinMotdEnabled()) {
            int joinMotdDelay = mainConfigManager.getJoinMotdDelay();
            // The lines are sent after joinMotdDelay server ticks, whether or not join broadcasts
            // are enabled. The online and unique counts are the values captured at join time and
            // are not refreshed when the task runs.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                List<String> message = mainConfigManager.getJoinMotd();
                for (String m : message) {
                    // The text is centered before placeholders are filled, so the centering
                    // measures the raw text with its placeholder tokens still in it, not the final
                    // text.
                    if (m.startsWith("centered_message:")) {
                        String centeredText = m.substring("centered_message:".length());
                        String centeredMessage = CenteredMessage.getCenteredMessage(centeredText);
                        String formattedMessage = Placeholders.replacePlaceholders(player, centeredMessage, online, uniqueJoin);
                        player.sendMessage(MessageUtils.getColoredMessage(formattedMessage));
                    } else {
                        String formattedMessage = Placeholders.replacePlaceholders(player, m, online, uniqueJoin);
                        player.sendMessage(MessageUtils.getColoredMessage(formattedMessage));
                    }
                }
            }, joinMotdDelay);
        }
    }

    public void handleQuitMessage(PlayerQuitEvent event, Player player) {
        MainConfigManager mainConfigManager = plugin.getMainConfigManager();
        // Excludes the departing player, who is still in the online list while the quit event
        // fires.
        int online = Bukkit.getServer().getOnlinePlayers().size() - 1;

        if (mainConfigManager.getQuitEnabled()) {
            if (!player.hasPermission("welcomerplus.silent.leave")) {
                String quitMessage = mainConfigManager.getQuitMessages();
                // The unique count is passed as 0, so %unique% always reads "0" in quit messages.
                String formattedMessage = Placeholders.replacePlaceholders(player, quitMessage, online, 0);
                event.setQuitMessage(MessageUtils.getColoredMessage(formattedMessage));
            } else {
                event.setQuitMessage("");
            }
        } else {
            event.setQuitMessage("");
        }
    }
}
