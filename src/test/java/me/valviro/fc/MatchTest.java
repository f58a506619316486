/*
 * Plays whole matches on arena1 through console lines. It checks the printed messages, titles and
 * player states for the countdown, kit and prestart, the rotating duels, deaths, the win with its
 * coins, and the arena reset. It also checks that stats survive a restart.
 */
package me.valviro.fc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class MatchTest extends ServerTest {

	/** Countdown, duels, kit, prestart, PvP, phase rotation, deaths, a winner with coins, removal and the arena reset. */
	@Test
	void match() throws Exception {
		arena(2, 2, "--vault");
		set("config.yml", "phase-time", 8);
		restart("--vault");
		String[] all = { "a", "b", "c", "d" };
		for (String p : all)
			run("join " + p, p + " /fc join arena1");
		// x is not in the game and places stone in the arena world; after the match, the reset
		// must have removed it.
		run("join x", "x tp arena1", "x place 5 64 5 STONE");
		// 60 ticks run the 2-second countdown into the prestart, where a's hit must leave b at
		// full health.
		String text = run("tick 60", "a attack b 5", "show a", "show b");
		has(text, "[a] §eThe game starts in §c2 §eseconds!");
		has(text, "[a title] §e1 | §7The game is starting");
		has(text, "[a] §aThe game has started! Fight!");
		has(text, "[a] §eThe fight starts in §c2 §eseconds!");
		has(text, "slot 0: IRON_SWORD x1 name §bSword enchantments {DAMAGE_ALL=1}");
		has(text, "chestplate: IRON_CHESTPLATE x1 enchantments {PROTECTION_ENVIRONMENTAL=1}");
		matches(text, "b: arena1 [^\n]*, SURVIVAL, health 20.0/20.0");
		pairs(text, all);
		// Each wait reaches one more phase change, announced by the titles 5 down to 1. pairs
		// reads only the text after the last of them, so it checks the newest pairing.
		for (int ticks : new int[] { 220, 160 }) {
			text = run("tick " + ticks);
			for (int i = 5; i > 0; i--)
				has(text, "[c title] §e" + i + " | §7Next phase");
			pairs(text.substring(text.lastIndexOf("Next phase")), all);
		}
		text = run("a attack b 5", "show b", "a attack b 100", "show b");
		// 5 damage takes b from 20 to 15. The 100-damage hit then kills b, who drops a golden
		// apple and becomes a spectator.
		has(text, "health 15.0/20.0");
		matches(text, "\\[b drops\\] .*GOLDEN_APPLE x1");
		has(text, "[c] §cb §7was slain §7by §ca");
		matches(text, "b: arena1 [^\n]*, SPECTATOR");
		text = run("a attack c 100", "a attack d 100", "show a");
		has(text, "[b] §6§la §ewon the game!");
		has(text, "[a] §6+10 coins");
		has(text, "balance: 16.0");
		// 200 ticks send the players back to the main world. 40 more reload the arena, without x's
		// stone, so e can join again.
		text = run("tick 200", "show a", "show b", "tick 40", "block arena1 5 64 5", "join e", "e /fc join arena1");
		has(text, "a: world 0.5 64.0 0.5, SURVIVAL");
		has(text, "b: world 0.5 64.0 0.5, SURVIVAL");
		has(text, "The game §earena1§a has been reloaded.");
		has(text, "block arena1 5 64 5: AIR");
		has(text, "[e] §7e §ejoined the game (§b1§e/§b4§e)");
	}

	private void matches(String text, String regex) {
		assertTrue(Pattern.compile(regex).matcher(text).find(), text);
	}

	/** Each player's last go title names an opponent whose own go title names them back. */
	private void pairs(String text, String[] players) {
		// A later title for the same player overwrites the earlier one, so only each player's last
		// opponent counts; a player with no title makes the lookup null and fails.
		Map<String, String> duel = new HashMap<>();
		Matcher m = Pattern.compile("\\[(\\w+) title\\] §aFight! \\| §7Against §c(\\w+)").matcher(text);
		while (m.find())
			duel.put(m.group(1), m.group(2));
		for (String p : players)
			assertEquals(p, duel.get(duel.get(p)), text);
	}

	/** The countdown stops below min, back to waiting, and starts again from the full time. */
	@Test
	void countdownCancelsBelowMin() throws Exception {
		arena(3, 1);
		run("join a", "join b", "a /fc join arena1", "b /fc join arena1");
		// After 40 ticks of the 3-second countdown, 2 seconds remain; b's quit drops the count
		// below the minimum of 2.
		String text = run("tick 40", "b quit", "tick 100", "show a");
		has(text, "[a] §eThe game starts in §c2 §eseconds!");
		text = text.substring(text.indexOf("b left the game"));
		assertFalse(text.contains("starts in"), text);
		assertFalse(text.contains("has started"), text);
		assertTrue(text.contains("a: arena1 0.5 64.0 0.5, ADVENTURE") && text.contains("§7Waiting..."), text);
		// b's return restarts the countdown at the full 3 seconds, not at the 2 left before.
		text = run("join b", "b /fc join arena1", "tick 20");
		has(text, "[a] §eThe game starts in §c3 §eseconds!");
	}

	/** Kills, wins, deaths and coins after a match, and again after quitting and a restart. */
	@Test
	void stats() throws Exception {
		arena(1, 1, "--vault");
		match("stats1", "stats2");
		run("stats1 attack stats2 100", "tick 240");
		// The second round runs after quitting and a restart, which clear the in-memory records,
		// so the same numbers must come from the database.
		for (int round = 0; round < 2; round++) {
			String text = run("stats1 /fc stats", "stats1 /fc coins", "stats2 /fc stats");
			has(text, "[stats1] §fKills: §e1\n[stats1] §fWins: §e1\n[stats1] §fDeaths: §e0\n[stats1] §fCoins: §e12");
			has(text, "[stats1] §aCoins: §e12");
			has(text, "[stats2] §fKills: §e0\n[stats2] §fWins: §e0\n[stats2] §fDeaths: §e1\n[stats2] §fCoins: §e0");
			run("stats1 quit", "stats2 quit");
			restart("--vault");
			run("join stats1", "join stats2");
		}
	}
}
