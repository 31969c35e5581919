/*
 * Expands %token% placeholders in a message for a given player. When PlaceholderAPI is enabled it
 * runs first. A fixed chain of plain-text replacements then fills in player, world, location and
 * server values, with the online and unique counts supplied by the caller. Helper methods turn yaw
 * into compass names and world ticks into clock time.
 */
package wp.jaina.util;

import java.util.Objects;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;

public class Placeholders {

    public static String replacePlaceholders(Player player, String message, int online, int uniqueJoin) {
        int max = Bukkit.getServer().getMaxPlayers();

        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            // Because PlaceholderAPI runs first, its own expansion of any token also listed below
            // takes precedence.
            message = PlaceholderAPI.setPlaceholders(player, message);
        }

        // Replacements run in order on exact text, so "%player%" never matches inside
        // "%player_x%". Every value is computed even when its token is absent.
        // Objects.requireNonNull throws if the player has no address.
        return message
                .replace("%player%", player.getName())
                .replace("%display_name%", player.getDisplayName())
                .replace("%online%", String.valueOf(online))
                .replace("%max%", String.valueOf(max))
                .replace("%player_biome%", getPlayerBiome(player))
                .replace("%player_current_exp%", String.valueOf(player.getExp()))
                .replace("%player_direction%", getPlayerDirection(player))
                .replace("%player_direction_xz%", getPlayerDirectionXZ(player))
                .replace("%player_exp%", String.valueOf(player.getExp()))
                .replace("%player_exp_to_level%", String.valueOf(player.getExpToLevel()))
                .replace("%player_health%", String.valueOf(player.getHealth()))
                .replace("%player_health_boost%", String.valueOf(player.getHealthScale()))
                .replace("%player_health_rounded%", String.valueOf(Math.round(player.getHealth())))
                .replace("%player_health_scale%", String.valueOf(player.getHealthScale()))
                .replace("%player_ip%", Objects.requireNonNull(player.getAddress()).getAddress().getHostAddress())
                .replace("%player_level%", String.valueOf(player.getLevel()))
                .replace("%player_max_health%", String.valueOf(player.getMaxHealth()))
                .replace("%player_max_health_rounded%", String.valueOf(Math.round(player.getMaxHealth())))
                .replace("%player_ping%", String.valueOf(player.getPing()))
                .replace("%player_total_exp%", String.valueOf(player.getTotalExperience()))
                .replace("%player_uuid%", player.getUniqueId().toString())
                .replace("%player_world%", player.getWorld().getName())
                .replace("%player_world_type%", player.getWorld().getEnvironment().toString())
                .replace("%player_world_time_12%", formatTime(player.getWorld().getTime(), true)) // 12-hour format
                .replace("%player_world_time_24%", formatTime(player.getWorld().getTime(), false)) // 24-hour format
                .replace("%player_x%", String.format("%.2f", player.getLocation().getX()))
                .replace("%player_y%", String.format("%.2f", player.getLocation().getY()))
                .replace("%player_z%", String.format("%.2f", player.getLocation().getZ()))
                .replace("%player_yaw%", String.format("%.2f", player.getLocation().getYaw()))
                .replace("%player_pitch%", String.format("%.2f", player.getLocation().getPitch()))
                .replace("%unique%", String.valueOf(uniqueJoin));
    }

    private static String getPlayerBiome(Player player) {
        Biome biome = player.getLocation().getBlock().getBiome();
        return biome.toString();
    }

    private static String getPlayerDirection(Player player) {
        // Yaw is in degrees, and a negative yaw is shifted by 360, so -100 becomes 260, which
        // reads East. In Minecraft, a yaw of 0 faces south and 90 faces west.
        float yaw = player.getLocation().getYaw();

        if (yaw < 0) {
            yaw += 360;
        }
        // Each quarter is centered on 90, 180 or 270 degrees. The else branch covers both 315 to
        // 360 and 0 to 45 as South.
        if (yaw >= 45 && yaw < 135) {
            return "West";
        } else if (yaw >= 135 && yaw < 225) {
            return "North";
        } else if (yaw >= 225 && yaw < 315) {
            return "East";
        } else {
            return "South";
        }
    }

    private static String getPlayerDirectionXZ(Player player) {
        float yaw = player.getLocation().getYaw();

        if (yaw < 0) {
            yaw += 360;
        }
        // Eight 45-degree sectors, each centered on a multiple of 45. For example, a yaw of 30
        // gives Southwest, and anything from 337.5 up or below 22.5 gives South.
        if (yaw >= 22.5 && yaw < 67.5) {
            return "Southwest";
        } else if (yaw >= 67.5 && yaw < 112.5) {
            return "West";
        } else if (yaw >= 112.5 && yaw < 157.5) {
            return "Northwest";
        } else if (yaw >= 157.5 && yaw < 202.5) {
            return "North";
        } else if (yaw >= 202.5 && yaw < 247.5) {
            return "Northeast";
        } else if (yaw >= 247.5 && yaw < 292.5) {
            return "East";
        } else if (yaw >= 292.5 && yaw < 337.5) {
            return "Southeast";
        } else {
            return "South";
        }
    }

    private static String formatTime(long time, boolean twelveHourFormat) {
        // World time is in ticks at 1000 per hour, and tick 0 is 06:00, hence the +6. For example,
        // 13500 gives hours (13+6)%24 = 19 and minutes 500*60/1000 = 30, which is 19:30.
        long hours = (time / 1000 + 6) % 24;
        long minutes = (time % 1000) * 60 / 1000;

        if (twelveHourFormat) {
            // Convert to 12-hour format
            String period = hours >= 12 ? "PM" : "AM";
            // Hour 0 shows as 12 AM and 13 shows as 1 PM, so 19:30 becomes 07:30 PM.
            hours = hours % 12 == 0 ? 12 : hours % 12;
            return String.format("%02d:%02d %s", hours, minutes, period);
        } else {
            // 24-hour format
            return String.format("%02d:%02d", hours, minutes);
        }
    }
}
