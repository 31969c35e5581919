// Stand-in for Bukkit's Player: prints what reaches it on one line with its name, and keeps each line.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends OfflinePlayer implements CommandSender {
    /** What reached this player, one line each, colours kept. */
    public final List<String> received = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();
    public boolean op;
    private final Location location;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
    }

    private void show(String kind, Object what) {
        String line = "[" + getName() + "] " + kind + ": " + what;
        received.add(line);
        Bukkit.getServer().log(line);
    }

    @Override
    public void sendMessage(String message) {
        show("message", message);
    }

    /** A granted node, else the node's plugin.yml default: true, false, or (op or undeclared) operators only. */
    @Override
    public boolean hasPermission(String node) {
        // A node whose default is "not op" is granted here to operators only, and a granted node
        // can never be set to false. Bukkit gives "not op" nodes to non-operators and honours
        // false grants.
        String byDefault = String.valueOf(Bukkit.getServer().permissionDefaults.get(node));
        return permissions.contains(node) || byDefault.equals("true") || (!byDefault.equals("false") && op);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title", title + " | " + subtitle + " (" + fadeIn + "/" + stay + "/" + fadeOut + ")");
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        show("sound", sound + " at " + at);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        show("effect", effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        show("effect removed", type);
    }

    public void setGameMode(GameMode mode) {
        show("game mode", mode);
    }

    public void chat(String message) {
        show("chat", message);
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    public String getDisplayName() {
        return getName();
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    }

    public InetSocketAddress getAddress() {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public float getExp() {
        return 0;
    }

    public int getExpToLevel() {
        return 7;
    }

    public int getLevel() {
        return 0;
    }

    public int getTotalExperience() {
        return 0;
    }

    /**
     * Health, maximum health and health scale are fixed at 20 in this stub, and experience, level
     * and ping at 0, so code reading them always sees a fresh player.
     */
    public double getHealth() {
        return 20;
    }

    public double getMaxHealth() {
        return 20;
    }

    public double getHealthScale() {
        return 20;
    }

    public int getPing() {
        return 0;
    }
}
