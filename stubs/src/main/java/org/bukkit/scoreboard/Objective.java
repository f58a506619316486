// Stand-in: an objective: its display name, display slot and the score of each entry.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	private final Scoreboard board;
	private String displayName;
	final Map<String, Integer> scores = new LinkedHashMap<>();

	Objective(Scoreboard board, String name) {
		this.board = board;
		displayName = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		if (name.length() > 128) {
			throw new IllegalArgumentException("Display name '" + name + "' is longer than the limit of 128 characters");
		}
		displayName = name;
	}

	/** Takes the slot from any other objective of the board. */
	public void setDisplaySlot(DisplaySlot slot) {
		board.slots.values().remove(this);
		if (slot != null) {
			board.slots.put(slot, this);
		}
	}

	public Score getScore(String entry) {
		if (entry.length() > 40) {
			throw new IllegalArgumentException("Score '" + entry + "' is longer than the limit of 40 characters");
		}
		return new Score(this, entry);
	}
}
