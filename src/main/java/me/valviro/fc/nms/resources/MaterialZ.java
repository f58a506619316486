package me.valviro.fc.nms.resources;

import org.bukkit.Material;

/**
 * The materials the plugin and its shipped files name, mapped to the server's Material.
 */
public enum MaterialZ {

	BEDROCK, PAPER, RED_BED, GOLDEN_APPLE, APPLE, ENCHANTED_GOLDEN_APPLE, CLOCK, BARRIER, ARROW,
	YELLOW_WOOL, ORANGE_WOOL, BLACK_WOOL, LIME_WOOL, RED_WOOL, PURPLE_WOOL, GRAY_WOOL,
	IRON_SWORD, BOW, COOKED_BEEF, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS;

	public Material parseMaterial() {
		return Material.valueOf(name());
	}
}
