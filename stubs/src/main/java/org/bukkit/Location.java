// Stand-in for Bukkit's Location: a fixed point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Always 0 here, unlike Bukkit, which returns the yaw or pitch the location holds.
     */
    public float getYaw() {
        return 0;
    }

    public float getPitch() {
        return 0;
    }

    public Block getBlock() {
        return new Block();
    }

    @Override
    public String toString() {
        return world.getName() + " " + x + "," + y + "," + z;
    }
}
