/*
 * Supplies tab completions for the plugin's command. Only the first argument gets suggestions,
 * filtered from the fixed names help, about and reload.
 */
package wp.jaina.commands.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

public class CommandTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, String[] args) {
        if (args.length == 1) {
            List<String> subcommands = Arrays.asList("help", "about", "reload");
            return getMatchingSubcommands(args[0], subcommands);
        } else {
            // Later arguments get no suggestions.
            return Collections.emptyList();
        }
    }

    /**
     * Keeps the options whose lowercase form starts with the lowercase input, then sorts them; for
     * example, input "RE" gives [reload], and empty input gives all three names in alphabetical
     * order.
     */
    private List<String> getMatchingSubcommands(String input, List<String> options) {
        List<String> matching = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase().startsWith(input.toLowerCase())) {
                matching.add(option);
            }
        }
        Collections.sort(matching);
        return matching;
    }
}
