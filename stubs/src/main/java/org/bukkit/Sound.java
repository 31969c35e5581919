// Stand-in for Bukkit's Sound: the names the bundled config uses and other common join and quit sounds.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_VILLAGER_YES, ENTITY_ENDERMAN_TELEPORT,
    ENTITY_FIREWORK_ROCKET_LAUNCH, BLOCK_NOTE_BLOCK_PLING, BLOCK_NOTE_BLOCK_BELL, BLOCK_DOOR_CLOSE, UI_TOAST_CHALLENGE_COMPLETE
}
