package me.valviro.fc.utils;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A sidebar on a scoreboard of its own. Line n shows its text with score n; setName and lines
 * change it in place, also after build.
 */
public class ScoreboardUtil {

	private Scoreboard scoreboard;
	private Objective objective;
	private HashMap<Integer, String> lines = new HashMap<>();

	/**
	 * The title shows until setName replaces it. Every caller passes false for health.
	 */
	public ScoreboardUtil(String name, String title, boolean health) {
		scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		objective = scoreboard.registerNewObjective(name, "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		setName(title);
	}

	public void setName(String name) {
		objective.setDisplayName(name.replaceAll("&", "§"));
	}

	/**
	 * A text that another line already shows gets §r added until it differs, since a sidebar holds
	 * each entry once.
	 */
	public void lines(Integer line, String text) {
		String entry = text;
		while (lines.containsValue(entry) && !entry.equals(lines.get(line)))
			entry += "§r";
		String old = lines.put(line, entry);
		if (old != null && !old.equals(entry))
			scoreboard.resetScores(old);
		objective.getScore(entry).setScore(line);
	}

	public void build(Player p) {
		p.setScoreboard(scoreboard);
	}
}
