// Stand-in for Bukkit's Color: its named colours, as public static fields like Bukkit's.
package org.bukkit;

public enum Color { WHITE, SILVER, GRAY, BLACK, RED, MAROON, YELLOW, OLIVE, LIME, GREEN, AQUA, TEAL, BLUE, NAVY, FUCHSIA, PURPLE, ORANGE }
