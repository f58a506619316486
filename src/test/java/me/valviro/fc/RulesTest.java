/*
 * Checks the plugin's world rules through console lines. These cover chat and the tab list kept
 * per world, command filtering in blacklist and whitelist modes with bypasses, disabled join
 * messages, and what players in arena1 may do before, during and after a match.
 */
package me.valviro.fc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RulesTest extends ServerTest {

	/** Per-world chat and tab list, the command blacklist and whitelist with bypass, join/quit messages off. */
	@Test
	void chatAndCommandRules() throws Exception {
		arena(20, 2);
		// a, b and e stay in the main world while c joins arena1, so a's chat reaches b but not c,
		// and each side hides the other.
		String text = run("join admin op", "join a", "join b", "join c", "c /fc join arena1", "join e", "a chat hello", "c chat there", "show e");
		has(text, "[b] <a> hello");
		assertFalse(text.contains("[c] <a> hello"), text);
		has(text, "[c] <c> there");
		assertFalse(text.contains("[a] <c> there"), text);
		has(text, "  hidden: c\n");
		assertTrue(run("show c").matches("(?s).*hidden: [^\n]*\\ba\\b.*"), "c hides a");
		// In blacklist mode /spawn is refused to a. b, who holds the bypass permission, and the op
		// admin both pass it on to the server, which does not know the command.
		text = run("a /spawn", "perm b fightclub.bypasscmd", "b /spawn", "admin /spawn");
		has(text, "[a] §cYou cannot use this command here.");
		assertTrue(text.contains("[b] Unknown command") && text.contains("[admin] Unknown command"), text);
		set("config.yml", "cmds-priority.mode", "whitelist");
		set("config.yml", "settings.join-messages", false);
		text = run("admin /fc reload config", "a /spawn");
		has(text, "[a] Unknown command");
		text = run("a /foo", "a /fc", "join d", "d quit");
		has(text, "[a] §cYou cannot use this command here.");
		has(text, "[a] §e/fc join <game>");
		assertFalse(text.contains("d joined the game"), text);
		assertFalse(text.contains("d left the game"), text);
	}

	/** No building, hunger, drops, inventory moves or damage before the match; the void rules while waiting, during and after it. */
	@Test
	void arenaProtection() throws Exception {
		arena(1, 1);
		String text = run("join op op", "op tp arena1", "op place 3 64 3 STONE", "join a", "a /fc join arena1", "a place 2 64 2 STONE", "a break 3 64 3",
				"a hunger", "a drop", "a click 0", "a damage FALL 5", "a move 0 10 0", "block arena1 2 64 2", "block arena1 3 64 3", "show a");
		has(text, "block arena1 2 64 2: AIR");
		has(text, "block arena1 3 64 3: STONE");
		assertFalse(text.contains("[a drops]"), text);
		has(text, "a: arena1 0.5 64.0 0.5, ADVENTURE, health 20.0/20.0, food 20");
		has(text, "slot 0: PAPER");
		// Once the match starts, hunger applies, and a dies from falling below the world and stays
		// there as a spectator.
		text = run("join b", "b /fc join arena1", "tick 60", "a hunger", "show a", "a move 0 -1 0", "show a");
		has(text, "food 19");
		has(text, "[b] §ca §7died§7.");
		has(text, "a: arena1 0.0 -1.0 0.0, SPECTATOR");
		has(text, "[b] §6§lb §ewon the game!");
		// After the win, b falls into the void and is put at the spectator lobby, which arena()
		// sets at 0 70 5.
		text = run("b move 0 -1 0", "show b");
		has(text, "b: arena1 0.0 70.0 5.0");
	}
}
