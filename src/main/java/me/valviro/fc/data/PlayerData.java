/*
 * Keeps each online player's stats in memory, in a static map from Player to its record. The
 * constructor fills the fields from the database before registering the record, so a lookup never
 * returns unloaded values. The add methods change memory only; Database.saveData stores them.
 */
package me.valviro.fc.data;

import java.util.HashMap;

import me.valviro.fc.Main;
import me.valviro.fc.objects.GameData;

import org.bukkit.entity.Player;

/**
 * One online player's saved stats, loaded from the database when made, and their vote markers.
 */
public class PlayerData extends GameData {

	/**
	 * getListPlayer returns this live map, so callers can clear or change it directly.
	 */
	private static HashMap<Player, PlayerData> players = new HashMap<>();

	Player player;
	int kills;
	int wins;
	int deaths;
	int coins;

	public PlayerData(Player player) {
		this.player = player;
		Main.getPlugin().getDataBase().loadData(this);
		players.put(player, this);
	}

	public static PlayerData getPlayerData(Player p) {
		return players.get(p);
	}

	public static boolean isPlayerData(Player p) {
		return players.containsKey(p);
	}

	public static void removePlayerData(Player p) {
		players.remove(p);
	}

	public static HashMap<Player, PlayerData> getListPlayer() {
		return players;
	}

	public int getKills() {
		return kills;
	}

	public int getWins() {
		return wins;
	}

	public int getDeaths() {
		return deaths;
	}

	public int getCoins() {
		return coins;
	}

	public void addKills(int kills) {
		this.kills += kills;
	}

	public void addWins(int wins) {
		this.wins += wins;
	}

	public void addDeaths(int deaths) {
		this.deaths += deaths;
	}

	public void addCoins(int coins) {
		this.coins += coins;
	}
}
