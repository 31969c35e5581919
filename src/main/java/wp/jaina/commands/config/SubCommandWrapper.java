/*
 * Pairs a subcommand with a permission string, held together as one value.
 */
package wp.jaina.commands.config;

public record SubCommandWrapper(SubCommand command, String permission) {
}
