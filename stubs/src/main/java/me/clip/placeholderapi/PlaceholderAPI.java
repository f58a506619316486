// Stand-in: the PlaceholderAPI hook; fills %player_name% and %server_online%.
package me.clip.placeholderapi;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {
	private PlaceholderAPI() {
	}

	/**
	 * Fills these two without any installed expansion, unlike PlaceholderAPI, where each
	 * placeholder needs its expansion.
	 */
	public static String setPlaceholders(Player player, String text) {
		return text.replace("%player_name%", player.getName()).replace("%server_online%",
				String.valueOf(Bukkit.getOnlinePlayers().size()));
	}
}
