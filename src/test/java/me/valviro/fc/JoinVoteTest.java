/*
 * Drives the server through console lines to test how players join and leave arena1 and how the
 * lobby votes work. Each test asserts on the printed chat, titles and player states: join counts
 * out of the maximum of 4, the waiting items, refusal messages, the vote menus with their counts,
 * and what the winning vote changes when the game starts.
 */
package me.valviro.fc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class JoinVoteTest extends ServerTest {

	/** Joining gives the waiting items in the prelobby; each way out tells the others and drops the count. */
	@Test
	void joinsAndLeaves() throws Exception {
		// A 20-second countdown keeps the game from starting while players come and go.
		arena(20, 2);
		String text = run("join a", "a /fc join arena1", "show a");
		has(text, "[a] §7a §ejoined the game (§b1§e/§b4§e)");
		has(text, "a: arena1 0.5 64.0 0.5, ADVENTURE");
		has(text, "slot 0: PAPER x1 name §aVote §7(Right click)");
		has(text, "slot 8: RED_BED x1 name §cLeave §7(Right click)");
		// There are five ways out: the command, holding the bed in slot 8 and using it, /leave,
		// quitting, and being kicked.
		String[][] ways = { { "/fc leave" }, { "hold 8", "use" }, { "/leave" }, { "quit" }, { "kick" } };
		for (int i = 0; i < ways.length; i++) {
			String p = "p" + i;
			text = run("join " + p, p + " /fc join arena1");
			has(text, "[a] §7" + p + " §ejoined the game (§b2§e/§b4§e)");
			for (String way : ways[i])
				text = run(p + " " + way);
			has(text, "[a] §7" + p + " §eleft the game (§b1§e/§b4§e)");
			// Only the first three ways leave the player online, so only they get the leave
			// message and can be shown back in the main world without the vote paper.
			if (i < 3) {
				has(text, "[" + p + "] §eYou left the game.");
				text = run("show " + p);
				has(text, p + ": world 0.5 64.0 0.5, SURVIVAL");
				assertFalse(text.contains("slot 0: PAPER"), text);
			}
		}
	}

	/** Join refusals (no name, unknown, already in, full, running, disabled) and the premium kick. */
	@Test
	void joinRefusals() throws Exception {
		arena(1, 1);
		String text = run("join admin op", "join a", "admin /fc enable arena1 false", "a /fc join arena1", "admin /fc enable arena1 true");
		has(text, "[a] §cThis game is disabled.");
		text = run("a /fc join", "a /fc join nope", "a /fc leave");
		has(text, "[a] §cUse: §7/fc join <game>");
		has(text, "[a] §cThis game does not exist.");
		has(text, "[a] §cYou are not in a game.");
		for (String p : new String[] { "a", "b", "c", "d" })
			run("join " + p, p + " /fc join arena1");
		text = run("a /fc join arena1", "join e", "e /fc join arena1");
		has(text, "[a] §cYou are already in a game.");
		has(text, "[e] §cThis game is full.");
		set("config.yml", "settings.game-full-kick-premium", true);
		run("admin /fc reload config");
		// Without fightclub.bypassfull, e is still refused. With it, d is kicked and sent to the
		// main world, and e takes the freed place at 4/4.
		text = run("e /fc join arena1", "perm e fightclub.bypassfull", "e /fc join arena1", "show d");
		has(text, "[e] §cThis game is full.");
		has(text, "[d] §cYou were kicked to make room for a premium player.");
		has(text, "[a] §7d §eleft the game (§b3§e/§b4§e)");
		has(text, "[a] §7e §ejoined the game (§b4§e/§b4§e)");
		has(text, "d: world 0.5 64.0 0.5, SURVIVAL");
		// Three players remain and the countdown is 1 second, so 100 ticks start the game and a's
		// rejoin is refused.
		text = run("a /fc leave", "tick 100", "a /fc join arena1");
		has(text, "[a] §cThis game has already started.");
	}

	/** The vote menus, permissions, broadcasts, already-voted, switching and take-back on leave; the health vote sets the max health. */
	@Test
	void votes() throws Exception {
		arena(1, 1);
		run("join a", "join b", "join c", "join d", "perm b fightclub.vote.health-10", "perm c fightclub.vote.*", "perm d fightclub.vote.health-all");
		for (String p : new String[] { "a", "b", "c", "d" })
			run(p + " /fc join arena1");
		String text = run("a use", "show a");
		has(text, "open: §8Vote\n");
		has(text, "open 11: GOLDEN_APPLE x1 name §cHealth");
		has(text, "open 15: CLOCK x1 name §eTime");
		text = run("a click 15", "show a", "a click 22", "a click 11", "show a", "a click 11");
		has(text, "open: §8Vote time");
		has(text, "open: §8Vote health");
		has(text, "[a] §cYou do not have permission.");
		text = run("b use", "b click 11", "b click 11", "b use", "b click 11", "b click 11", "b use", "b click 11", "b click 13");
		has(text, "[b] §aYou voted for §c5 hearts§a.");
		has(text, "[a] §7b §evoted for §c5 hearts §7(1 votes)");
		has(text, "[b] §cYou already voted for this.");
		has(text, "[b] §cYou do not have permission.");
		// c and d both vote 15 hearts, which makes 2 votes. c then switches to 5 hearts, already
		// chosen by b, so 5 hearts reaches 2 votes and 15 hearts falls back to 1.
		text = run("c use", "c click 11", "c click 15", "d use", "d click 11", "d click 15", "c use", "c click 11", "c click 11");
		has(text, "[a] §7d §evoted for §a15 hearts §7(2 votes)");
		has(text, "[a] §7c §evoted for §c5 hearts §7(2 votes)");
		assertEquals("[2, 0, 1]", lore(run("c use", "c click 11", "show c")));
		// Quitting takes back the votes of b and c, so 5 hearts falls from 2 to 0 while d's vote
		// for 15 hearts stays.
		run("b quit", "c quit");
		assertEquals("[0, 0, 1]", lore(run("a use", "a click 11", "show a")));
		// 15 hearts wins and sets the max health to 30.0, two health points per heart.
		text = run("tick 60", "show a");
		has(text, "[a] §eHealth: §a15 hearts");
		has(text, "health 30.0/30.0");
	}

	/** The vote counts shown in the open menu's lore, in slot order. */
	private String lore(String show) {
		Matcher m = Pattern.compile("Votes: §e(\\d+)").matcher(show);
		StringBuilder s = new StringBuilder();
		while (m.find())
			s.append(s.length() == 0 ? "" : ", ").append(m.group(1));
		return "[" + s + "]";
	}

	/** The winning time vote (or none) is announced and sets the world's time at the start. */
	@Test
	void timeVoteAnnouncedAndSet() throws Exception {
		arena(1, 1);
		// Each case holds the time-menu slot (empty means no vote), the announced name and the
		// expected world time in ticks; 24000 is the same time of day as 0.
		String[][] cases = { { "11", "§eDay", "0" }, { "13", "§6Sunset", "12700" }, { "15", "§8Night", "18000" }, { "", "§7default", "24000" } };
		for (String[] c : cases) {
			run("join a op", "join b", "a /fc join arena1", "b /fc join arena1");
			if (!c[0].isEmpty())
				run("a use", "a click 15", "a click " + c[0]);
			String text = run("tick 40", "world arena1");
			has(text, "[b] §eTime: " + c[1] + "\n");
			Matcher m = Pattern.compile("world arena1: loaded, time (\\d+)").matcher(text);
			assertTrue(m.find(), text);
			// Both times are taken modulo 24000, and 40 ticks of slack allow for the time that
			// passes after it is set.
			long time = Long.parseLong(m.group(1)) % 24000, want = Long.parseLong(c[2]) % 24000;
			assertTrue(time >= want && time < want + 40, text);
			run("a quit", "b quit", "tick 240");
		}
	}
}
