/*
 * Bundles whether a player has played before with the length of the server's getOfflinePlayers
 * array, which serves as the unique player count.
 */
package wp.jaina.util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerUtils {

    public static PlayerJoinInfo getPlayerJoinInfo(Player player) {
        return new PlayerJoinInfo(player.hasPlayedBefore(), Bukkit.getServer().getOfflinePlayers().length);
    }

    public record PlayerJoinInfo(boolean hasJoined, int uniquePlayers) {
        public int getUniquePlayers() {
            return uniquePlayers;
        }
    }
}
