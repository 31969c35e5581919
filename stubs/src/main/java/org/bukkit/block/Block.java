// Stand-in for Bukkit's Block: every block of the stand-in world lies in plains.
package org.bukkit.block;

public class Block {
    public Biome getBiome() {
        return Biome.PLAINS;
    }
}
