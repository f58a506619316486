package me.valviro.fc.objects;

import java.util.HashMap;

/**
 * A key/value store: vote tallies for a game, vote markers for a player.
 */
public class GameData {

	private HashMap<String, Object> data = new HashMap<>();

	public void addData(String key, Object value) {
		data.put(key, value);
	}

	/**
	 * A missing or non-numeric value reads as 0.
	 */
	public int getInt(String key) {
		Object value = data.get(key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean hasData(String key) {
		return data.containsKey(key);
	}

	public void removeData(String key) {
		data.remove(key);
	}

	public void clearData() {
		data.clear();
	}
}
