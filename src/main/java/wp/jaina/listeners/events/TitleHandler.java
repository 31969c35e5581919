/*
 * Sends the configured join title through TitleManager, passing whether the player has joined
 * before. It does nothing when titles are disabled or when the player holds the silent join
 * permission.
 */
package wp.jaina.listeners.events;

import org.bukkit.entity.Player;

import wp.jaina.Main;
import wp.jaina.config.MainConfigManager;
import wp.jaina.util.PlayerUtils;
import wp.jaina.util.TitleManager;

public class TitleHandler {
    private final Main plugin;

    public TitleHandler(Main plugin) {
        this.plugin = plugin;
    }

    public void handleTitle(Player player) {
        MainConfigManager mainConfigManager = plugin.getMainConfigManager();

        if (mainConfigManager.getTitleEnabled()) {
            // Join info is looked up only when titles are enabled.
            PlayerUtils.PlayerJoinInfo playerInfo = PlayerUtils.getPlayerJoinInfo(player);
            boolean hasJoined = playerInfo.hasJoined();

            if (!player.hasPermission("welcomerplus.silent.join")) {
                TitleManager.sendTitle(player, mainConfigManager, hasJoined);
            }
        }
    }
}
