/*
 * Colours a chat string in two passes: each #rrggbb hex code becomes a hex colour code, and then
 * every & code is translated to a section-sign code.
 */
package wp.jaina.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class MessageUtils {

    private static final Pattern HEX_PATTERN = Pattern.compile("#[a-fA-F0-9]{6}");

    public static String getColoredMessage(String message) {
        Matcher matcher = HEX_PATTERN.matcher(message);
        StringBuilder buffer = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(buffer, ChatColor.of(matcher.group()).toString());
        }
        // Hex codes are replaced first, so "&l#ff0000Hi" becomes bold followed by a hex red.
        return ChatColor.translateAlternateColorCodes('&', matcher.appendTail(buffer).toString());
    }
}
