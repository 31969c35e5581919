/*
 * Plays the configured join or quit sound when its switch is on. If the permission switch is also
 * on, the player must hold welcomerplus.sound.join or welcomerplus.sound.quit. The sound goes to
 * the player alone or to everyone online. With the location set to "player", each hearer hears it
 * at the joining or leaving player's position; with any other value, each hears it at their own
 * position.
 */
package wp.jaina.listeners.events;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

import wp.jaina.Main;
import wp.jaina.config.MainConfigManager;

public class SoundHandler {
    private final Main plugin;

    public SoundHandler(Main plugin) {
        this.plugin = plugin;
    }

    public void handleJoinSound(Player player) {
        MainConfigManager config = plugin.getMainConfigManager();
        // With the permission switch off, the node is never checked, so every player gets the
        // sound.
        if (config.getSoundJoinEnabled() && (!config.getSoundJoinPermission() || player.hasPermission("welcomerplus.sound.join"))) {
            playSound(player, config.getSoundJoinPlay_Sound(), config.getSoundJoinBroadcast(), config.getSoundJoinLocation(), false);
        }
    }

    public void handleQuitSound(Player player) {
        MainConfigManager config = plugin.getMainConfigManager();
        if (config.getSoundQuitEnabled() && (!config.getSoundQuitPermission() || player.hasPermission("welcomerplus.sound.quit"))) {
            playSound(player, config.getSoundQuitPlay_Sound(), config.getSoundQuitBroadcast(), config.getSoundQuitLocation(), true);
        }
    }

    private void playSound(Player player, String soundName, boolean broadcast, String location, boolean quit) {
        Sound sound;
        try {
            // Names are matched after uppercasing, so "entity_player_levelup" works; an unknown
            // name logs a warning and plays nothing.
            sound = Sound.valueOf(soundName.toUpperCase());
        } catch (IllegalArgumentException e) {
            Bukkit.getLogger().warning("[WelcomerPlus] Invalid sound specified: " + soundName);
            return;
        }

        // A copy is taken so that removing the leaving player below does not touch the server's
        // online collection; for example, with A, B and C online and C quitting, A and B hear it.
        List<Player> hearers = new ArrayList<>(broadcast ? Bukkit.getServer().getOnlinePlayers() : List.of(player));
        if (broadcast && quit) {
            // The player who leaves is still online during the quit event
            hearers.remove(player);
        }
        for (Player hearer : hearers) {
            // Comparing from the literal side means a null location setting falls to the hearer's
            // own position instead of throwing.
            Location at = "player".equalsIgnoreCase(location) ? player.getLocation() : hearer.getLocation();
            hearer.playSound(at, sound, 1.0f, 1.0f);
        }
    }
}
