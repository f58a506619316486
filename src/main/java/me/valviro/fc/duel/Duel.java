/*
 * Models one duel as a list of players plus a map from each spawn location to the player holding
 * it, with null marking a free spawn. Spawns are read from the YAML list at
 * "locations.spawns.<path>" when the duel is built. addPlayer and removePlayer keep the list and
 * the spawn map in step, teleportToDuel moves seated players to their spawns, and the duel has a
 * winner when exactly one player remains.
 */
package me.valviro.fc.duel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.valviro.fc.utils.UtilsForGame;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Duel {
	private List<Player> duelPlayers = new ArrayList<Player>();
	private HashMap<Location, Player> spawns = new HashMap<>();
	
	public Duel (FileConfiguration yml, String path) {
		// Equal location strings become one map key, so duplicates give a single spawn.
		for (String location : yml.getStringList("locations.spawns." + path)) {
			spawns.put(UtilsForGame.getLocationByString(location), null);
		}
	}
	
	public List<Player> getDuelPlayers() {
		return this.duelPlayers;
	}
	
	public void teleportToDuel () {
		for (Location loc : spawns.keySet()) {
			if (spawns.get(loc) != null) {
				spawns.get(loc).teleport(loc);
			}
		}
	}
	
	public boolean existWinner () {
		if (duelPlayers.size() == 1) {
			return true;
		}
		
		return false;
	}
	
	public Player getWinner() {
		// Throws on an empty list, so check existWinner first.
		return duelPlayers.get(0);
	}
	
	public HashMap<Location, Player> getSpawns () {
		return spawns;
	}
	
	public void addPlayer (Player p) {
		if (!duelPlayers.contains(p)) {
			duelPlayers.add(p);
			
			// HashMap order is unspecified, so which free spawn is taken is not fixed; with no
			// free spawn the player joins the list but is never teleported.
			for (Location loc : spawns.keySet()) {
				if (spawns.get(loc) == null) {
					spawns.put(loc, p);
					return;
				}
			}
		}
	}
	
	public void removePlayer (Player p) {
		if (duelPlayers.contains(p)) {
			duelPlayers.remove(p);
			
			for (Location loc : spawns.keySet()) {
				// Matches by reference, not equals.
				if (spawns.get(loc) == p) {
					spawns.put(loc, null);
					return;
				}
			}
		}
	}
}
