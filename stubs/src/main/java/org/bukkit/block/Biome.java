// Stand-in for Bukkit's Biome.
package org.bukkit.block;

/**
 * Bukkit has many biomes; only PLAINS here.
 */
public enum Biome { PLAINS }
