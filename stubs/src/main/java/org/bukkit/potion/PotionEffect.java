// Stand-in for Bukkit's PotionEffect.
package org.bukkit.potion;

public class PotionEffect {
    private final String text;

    /**
     * Accepts a null type; Bukkit's constructor rejects it.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        text = type + " duration=" + duration + " amplifier=" + amplifier + " ambient=" + ambient + " particles=" + particles;
    }

    @Override
    public String toString() {
        return text;
    }
}
