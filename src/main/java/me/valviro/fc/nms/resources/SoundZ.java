package me.valviro.fc.nms.resources;

import org.bukkit.Sound;

/**
 * The sounds the plugin plays, mapped to the server's Sound.
 */
public enum SoundZ {

	BLOCK_NOTE_BLOCK_PLING, BLOCK_ANVIL_LAND, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ENDER_DRAGON_GROWL, BLOCK_PORTAL_TRIGGER;

	public Sound parseSound() {
		return Sound.valueOf(name());
	}
}
