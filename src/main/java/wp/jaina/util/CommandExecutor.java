/*
 * Runs a list of scripted actions for a player, where each entry is written "type: argument". The
 * public entry point starts at index 0. Each call handles one entry and then recurses to the next
 * one. A wait entry instead schedules the rest of the list on the server scheduler and returns, so
 * the later entries run after the delay. Placeholders are filled into the argument before it is
 * passed to the per-type helpers. Malformed entries are logged and skipped, and the list carries
 * on.
 */
package wp.jaina.util;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import wp.jaina.Main;

public class CommandExecutor {

    public static void executeCommands(Player player, List<String> commands) {
        executeCommands(player, commands, 0);
    }

    /**
     * The index is the position of the next entry to run. An index at or past the end of the list
     * stops the chain, which also covers an empty list.
     */
    public static void executeCommands(Player player, List<String> commands, int index) {
        if (index >= commands.size()) {
            return;
        }

        // Online and unique counts are recomputed for each entry, so entries that run after a wait
        // see the values at that later time.
        int online = Bukkit.getServer().getOnlinePlayers().size();
        PlayerUtils.PlayerJoinInfo playerInfo = PlayerUtils.getPlayerJoinInfo(player);
        int uniqueJoin = playerInfo.getUniquePlayers();

        String command = commands.get(index);
        // Splits on a colon followed by a space, and exactly two parts are required. For example,
        // "message: Note: hi" gives three parts and is rejected as an invalid format.
        String[] parts = command.split(": ");
        if (parts.length == 2) {
            // Only the type is lowercased, so "Console" matches "console"; the argument keeps its
            // case.
            String senderType = parts[0].toLowerCase();
            String commandToExecute = Placeholders.replacePlaceholders(player, parts[1], online, uniqueJoin);

            switch (senderType) {
                case "player_bypass" -> executePlayerBypassCommand(player, commandToExecute);
                case "player" -> executePlayerCommand(player, commandToExecute);
                case "message" ->
                        player.sendMessage(MessageUtils.getColoredMessage(commandToExecute));
                case "centered_message" ->
                        player.sendMessage(MessageUtils.getColoredMessage(CenteredMessage.getCenteredMessage(commandToExecute)));
                case "console_message" ->
                        Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(commandToExecute));
                case "console" -> executeConsoleCommand(commandToExecute);
                case "send" -> executePlayerSend(player, commandToExecute);
                case "gamemode" -> executePlayerGamemode(player, commandToExecute);
                case "give_potion_effect" -> executePotionEffectCommand(player, commandToExecute);
                case "remove_potion_effect" -> executeRemovePotionEffectCommand(player, commandToExecute);
                case "title" -> executeTitleCommand(player, commandToExecute);
                case "wait" -> {
                    // Continue with the remaining commands after the delay instead of right away
                    try {
                        int waitSeconds = Integer.parseInt(commandToExecute);
                        // Seconds are converted to ticks at 20 per second, so "3" waits 60 ticks.
                        // The cast to long happens before the multiplication.
                        Bukkit.getScheduler().runTaskLater(Main.INSTANCE(), () -> executeCommands(player, commands, index + 1), (long) waitSeconds * 20);
                        // Without this return, the unconditional recursion below would also run
                        // the remaining entries right away. Those entries would then run twice.
                        return;
                    } catch (NumberFormatException e) {
                        // A non-numeric wait is logged and falls through, so the next entry runs
                        // immediately with no delay.
                        Bukkit.getLogger().warning("[WelcomerPlus] Invalid wait time in command: " + commandToExecute);
                    }
                }
                // The log line shows the argument, not the unrecognized type.
                default -> Bukkit.getLogger().warning("[WelcomerPlus] Invalid sender type in command: " + commandToExecute);
            }
        } else {
            Bukkit.getLogger().warning("[WelcomerPlus] Invalid command format: " + command);
        }
        // Runs after every entry except a valid wait, including entries that were rejected.
        executeCommands(player, commands, index + 1);
    }

    private static void executeTitleCommand(Player player, String command) {
        // Expects "fadeIn;stay;fadeOut;title;subtitle", with timings in ticks, for example
        // "10;70;20;&aWelcome;none". The word "none" becomes an empty line. A title that contains
        // ";" produces more than five parts and is rejected.
        String[] parts = command.split(";");

        if (parts.length == 5) {
            try {
                int fadeIn = Integer.parseInt(parts[0]);
                int stay = Integer.parseInt(parts[1]);
                int fadeOut = Integer.parseInt(parts[2]);
                String title = parts[3].equals("none") ? "" : parts[3];
                String subtitle = parts[4].equals("none") ? "" : parts[4];

                player.sendTitle(MessageUtils.getColoredMessage(title), MessageUtils.getColoredMessage(subtitle), fadeIn, stay, fadeOut);
            } catch (NumberFormatException e) {
                Bukkit.getLogger().warning("[WelcomerPlus] Invalid title command format: " + command);
            }
        } else {
            Bukkit.getLogger().warning("[WelcomerPlus] Invalid title command format: " + command);
        }
    }

    private static void executePotionEffectCommand(Player player, String command) {
        // Expects "EFFECT;duration;level;particles", for example "SPEED;200;1;true". Duration is
        // in ticks. The level is passed as the amplifier, and amplifiers count from 0, so 1 gives
        // level two.
        String[] parts = command.split(";");
        if (parts.length == 4) {
            try {
                String effectName = parts[0].toUpperCase();
                int duration = Integer.parseInt(parts[1]);
                int level = Integer.parseInt(parts[2]);
                // Boolean.parseBoolean never throws; anything other than "true" (in any case)
                // means no particles.
                boolean showParticles = Boolean.parseBoolean(parts[3]);

                // Looks up the type by its uppercased name and returns null for an unknown name,
                // which is logged instead of applied.
                PotionEffectType potionEffectType = PotionEffectType.getByName(effectName);
                if (potionEffectType != null) {
                    PotionEffect potionEffect = new PotionEffect(potionEffectType, duration, level, false, showParticles);
                    player.addPotionEffect(potionEffect);
                } else {
                    Bukkit.getLogger().warning("[WelcomerPlus] Invalid potion effect specified: " + effectName);
                }
            } catch (NumberFormatException e) {
                Bukkit.getLogger().warning("[WelcomerPlus] Invalid potion effect command format: " + command);
            }
        } else {
            Bukkit.getLogger().warning("[WelcomerPlus] Invalid potion effect command format: " + command);
        }
    }

    private static void executeRemovePotionEffectCommand(Player player, String command) {
        // The whole argument is the effect name, for example "speed" becomes "SPEED". Removing an
        // effect the player does not have is harmless in Bukkit.
        String effectName = command.toUpperCase();
        PotionEffectType potionEffectType = PotionEffectType.getByName(effectName);
        if (potionEffectType != null) {
            player.removePotionEffect(potionEffectType);
        } else {
            Bukkit.getLogger().warning("[WelcomerPlus] Invalid potion effect specified for removal: " + effectName);
        }
    }

    private static void executePlayerGamemode(Player player, String command) {
        GameMode gameMode;
        try {
            // Matches the enum constant name, for example "survival" becomes SURVIVAL. An unknown
            // name falls back to ADVENTURE, and the player is told so in an uncolored message.
            gameMode = GameMode.valueOf(command.toUpperCase());
        } catch (IllegalArgumentException e) {
            Bukkit.getLogger().warning("[WelcomerPlus] Invalid gamemode specified: " + command + ". Defaulting to ADVENTURE.");
            gameMode = GameMode.ADVENTURE;
            player.sendMessage("Invalid gamemode specified. Defaulting to ADVENTURE.");
        }
        player.setGameMode(gameMode);
    }

    private static void executePlayerSend(Player executor, String message) {
        try {
            // Sends the text as though the player had typed it in chat.
            executor.chat(message);
        } catch (Exception e) {
            System.err.println("[WelcomerPlus] Error executing player send: " + message);
        }
    }

    private static void executePlayerCommand(Player executor, String command) {
        try {
            // Runs the command as the player, with the player's own permissions and no leading
            // slash.
            executor.performCommand(command);
        } catch (Exception e) {
            System.err.println("[WelcomerPlus] Error executing player command: " + command);
        }
    }

    private static void executeConsoleCommand(String command) {
        try {
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
        } catch (Exception e) {
            System.err.println("[WelcomerPlus] Error executing console command: " + command);
        }
    }

    private static void executePlayerBypassCommand(Player player, String command) {
        try {
            // Checks by exact name that the player is still online, since this may run after a
            // wait. The command is then dispatched from the console, with console permissions.
            Player targetPlayer = Bukkit.getPlayerExact(player.getName());
            if (targetPlayer != null) {
                Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), command.replace("%player%", player.getName()));
            } else {
                System.err.println("[WelcomerPlus] Player is not online: " + player.getName());
            }
        } catch (Exception e) {
            System.err.println("[WelcomerPlus] Error executing player bypass command: " + command);
        }
    }
}
