// Stand-in: the sounds the plugin plays.
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_BLOCK_PLING, BLOCK_ANVIL_LAND, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ENDER_DRAGON_GROWL, BLOCK_PORTAL_TRIGGER
}
