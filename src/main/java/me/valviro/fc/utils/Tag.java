package me.valviro.fc.utils;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * The last player who hit each player, for the kill credit.
 */
public class Tag {

	private static HashMap<Player, Player> tags = new HashMap<>();

	public static void setTag(Player victim, Player damager) {
		tags.put(victim, damager);
	}

	/**
	 * Null when nobody has hit the player.
	 */
	public static Player getTag(Player p) {
		return tags.get(p);
	}
}
