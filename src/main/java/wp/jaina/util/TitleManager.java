/*
 * Sends either the regular join title or the first-join title, with its fade timings taken from
 * the config. Placeholders are filled with the player, the online count and the unique player
 * count, then colours are applied. The title goes to that player alone or to everyone online, as
 * the matching broadcast switch says.
 */
package wp.jaina.util;

import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import wp.jaina.config.MainConfigManager;

public class TitleManager {

    public static void sendTitle(Player player, MainConfigManager config, boolean hasJoined) {
        // Both counts are taken once, before any title is sent, so title and subtitle show the
        // same numbers.
        int online = Bukkit.getServer().getOnlinePlayers().size();
        int uniqueJoin = PlayerUtils.getPlayerJoinInfo(player).getUniquePlayers();

        // A true hasJoined picks the regular set and a false one picks the first-join set, for the
        // text, timings and broadcast switch alike.
        String title = hasJoined ? config.getTitleHeader() : config.getFirstJoinTitleHeader();
        String subtitle = hasJoined ? config.getTitleFooter() : config.getFirstJoinTitleFooter();
        int fadeIn = hasJoined ? config.getTitleFadein() : config.getFirstJoinTitleFadein();
        int stay = hasJoined ? config.getTitleStay() : config.getFirstJoinTitleStay();
        int fadeOut = hasJoined ? config.getTitleFadeout() : config.getFirstJoinTitleFadeout();
        boolean broadcast = hasJoined ? config.getJoinTitleBroadcast() : config.getFirstJoinTitleBroadcast();

        String coloredTitle = MessageUtils.getColoredMessage(Placeholders.replacePlaceholders(player, title, online, uniqueJoin));
        String coloredSubtitle = MessageUtils.getColoredMessage(Placeholders.replacePlaceholders(player, subtitle, online, uniqueJoin));

        Collection<? extends Player> viewers = broadcast ? Bukkit.getServer().getOnlinePlayers() : List.of(player);
        for (Player viewer : viewers) {
            // Timings are passed through unchanged in ticks, for example 10/70/20 for fade-in,
            // stay and fade-out.
            viewer.sendTitle(coloredTitle, coloredSubtitle, fadeIn, stay, fadeOut);
        }
    }
}
