/*
 * Launches a configured firework at a player's position. handleFirework stops when fireworks are
 * switched off, or when the permission switch is on and the player lacks the configured node.
 * Otherwise it builds the effect from the configured type, colour names, flicker and trail, and
 * schedules the spawn after the configured delay in ticks. A bad type or colour name logs a
 * warning, and no firework is launched.
 */
package wp.jaina.listeners.events;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

import wp.jaina.Main;
import wp.jaina.config.MainConfigManager;

public class FireworkHandler {
    private final Main plugin;

    public FireworkHandler(Main plugin) {
        this.plugin = plugin;
    }

    public void handleFirework(Player player) {
        MainConfigManager mainConfigManager = plugin.getMainConfigManager();

        if (!mainConfigManager.getFireworkEnabled()) {
            return;
        }
        if (mainConfigManager.getFireworkPermEnabled() && !player.hasPermission(mainConfigManager.getFireworkPerm())) {
            return;
        }

        FireworkEffect effect;
        try {
            List<Color> colors = new ArrayList<>();
            for (String colorName : mainConfigManager.getCustomFireworkColors()) {
                // Each name is uppercased and read as a public static field of Color, so "red"
                // gives Color.RED; an unknown name throws NoSuchFieldException, which the catch
                // below handles.
                colors.add((Color) Color.class.getField(colorName.toUpperCase()).get(null));
            }
            // The type name goes through Type.valueOf, so an unknown type such as "sphere" throws
            // IllegalArgumentException and is caught with the colour errors.
            effect = FireworkEffect.builder()
                    .with(FireworkEffect.Type.valueOf(mainConfigManager.getCustomFireworkType().toUpperCase()))
                    .withColor(colors)
                    .flicker(mainConfigManager.getCustomFireworkFlicker())
                    .trail(mainConfigManager.getCustomFireworkTrail())
                    .build();
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            Bukkit.getLogger().warning("[WelcomerPlus] Invalid firework type or color: " + e.getMessage());
            return;
        }

        // The effect is fixed now, but the location is read when the task runs, so the firework
        // appears where the player stands after the delay; power is read from the config at that
        // moment too.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            Firework firework = player.getWorld().spawn(player.getLocation(), Firework.class);
            FireworkMeta meta = firework.getFireworkMeta();
            meta.addEffect(effect);
            meta.setPower(mainConfigManager.getCustomFireworkPower());
            firework.setFireworkMeta(meta);
        }, mainConfigManager.getFireworkDelay().longValue());
    }
}
