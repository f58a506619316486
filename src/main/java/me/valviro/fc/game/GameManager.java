/*
 * Loads arenas from the plugin's games folder, keeps them in a list, and tracks which game each
 * player is in. loadGames resets each arena's world and marks it as a real game only when its
 * setup is complete. resetGame rebuilds one game from its file. addPlayerGame and removePlayerGame
 * keep the player map and each Game's own roster in step.
 */
package me.valviro.fc.game;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.valviro.fc.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class GameManager {
	private HashMap<Player, Game> gamePlayer = new HashMap<>();
	private ArrayList<Game> gamesList = new ArrayList<Game>();
	Main plugin;
	
	public GameManager (Main plugin) {
		this.plugin = plugin;
	}
	
	public void loadGames () {
		// Only plain files are read, and each is parsed as YAML whose "name" key names both the
		// game and its world.
		File folder = new File(plugin.getDataFolder() + "/games");
		File[] listFiles = folder.listFiles();
		for(int f = 0; f < listFiles.length; f++) {
			if(listFiles[f].isFile()) {
				File arena = listFiles[f];
				FileConfiguration yml = YamlConfiguration.loadConfiguration(arena);
				
				String name = yml.getString("name");
				
				// The world is reset before the Game is built, so the game starts on a fresh
				// world.
				plugin.getWorldManager().resetWorld(name);
				
				// An arena whose setup is not finished holds only its file, as after /fc create.
				if(yml.getConfigurationSection("locations.spawns") == null || yml.getString("locations.prelobby").isEmpty() || yml.getString("locations.spectlobby").isEmpty())
					gamesList.add(new Game(plugin, name, false));
				else
					gamesList.add(new Game(plugin, name));
				
				Bukkit.getServer().getConsoleSender().sendMessage("[FightClub] " + 
						ChatColor.GREEN + "The game " + ChatColor.YELLOW + name + ChatColor.GREEN + " has loaded successfully.");
			}
		}
		
	}
	
	public void resetGame (Game game) {
		File arena = new File(plugin.getDataFolder() + "/games/" + game.getName() + ".yml");
		FileConfiguration yml = YamlConfiguration.loadConfiguration(arena);
		
		String name = yml.getString("name");
		
		// The old instance is dropped and a fresh one is added with the complete-arena
		// constructor, so a reset game always counts as real.
		gamesList.remove(game);
		
		plugin.getWorldManager().resetWorld(name);
		
		gamesList.add(new Game(plugin, name));
		
		Bukkit.getServer().getConsoleSender().sendMessage("[FightClub] " + 
				ChatColor.GREEN + "The game " + ChatColor.YELLOW + game.getName() + ChatColor.GREEN + " has been reloaded.");
	}
	
	public void addGame(String name, boolean realGame) {
		gamesList.add(new Game(plugin, name, realGame));
	}
	
	public void addPlayerGame(Player p, Game game) {
		// Leaving the current game first means a player sits in at most one game; rejoining the
		// same game goes through leave and join again.
		if (getGameByPlayer(p) != null) {
			removePlayerGame(p, getGameByPlayer(p));
		}
		
		gamePlayer.put(p, game);
		game.addPlayer(p);
	}
	
	public void removePlayerGame(Player p, Game game) {
		// The game's own removePlayer is called even when the player is not in the map.
		game.removePlayer(p);
		gamePlayer.remove(p);
	}
	
	public HashMap<Player, Game> getGamePlayer() {
		return this.gamePlayer;
	}
	
	public Game getGameByPlayer(Player p) {
		return gamePlayer.get(p);
	}
	
	public ArrayList<Game> getGameList() {
		return this.gamesList;
	}
	
	public Game getGameByName(String name) {
		for (Game game : gamesList) {
			// Arenas loaded as unfinished are skipped, so their names give null here.
			if (game.isRealGame() && game.getName().equals(name)) {
				return game;
			}
		}
		return null;
	}
}
