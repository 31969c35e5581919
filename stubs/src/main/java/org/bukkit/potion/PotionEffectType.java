// Stand-in for Bukkit's PotionEffectType: common effect types, looked up by name.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, SLOW, FAST_DIGGING, JUMP, REGENERATION, DAMAGE_RESISTANCE, FIRE_RESISTANCE, WATER_BREATHING,
    INVISIBILITY, BLINDNESS, NIGHT_VISION, GLOWING, LEVITATION, SLOW_FALLING;

    /** The type of that name, or null. */
    public static PotionEffectType getByName(String name) {
        for (PotionEffectType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
