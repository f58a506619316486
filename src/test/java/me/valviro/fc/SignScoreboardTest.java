package me.valviro.fc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class SignScoreboardTest extends ServerTest {

	private void sign(int x, String lines, String wool) {
		has(run("block world " + x + " 64 5", "block world " + x + " 64 6"), "lines §8[§6FightClub§8] | arena1 | " + lines, x + " 64 6: " + wool);
	}

	/** A [fc] sign shows the format, the state and the count, its block takes each state's colour, and a right-click joins. */
	@Test
	void signFollowsTheGameThroughAMatch() throws Exception {
		arena(3, 2);
		has(run("join admin op", "admin sign 5 64 5 2 [fc] arena1"), "[admin] §aSign for the game §earena1 §acreated.");
		sign(5, "§aWaiting | §70/4", "LIME_WOOL");
		has(run("join bob", "bob rightclick 5 64 5"), "[bob] §7bob §ejoined the game (§b1§e/§b4§e)");
		sign(5, "§aWaiting | §71/4", "LIME_WOOL");
		String[][] steps = { { "join carl|carl /fc join arena1|tick 20", "§eStarting | §72/4", "YELLOW_WOOL" },
				{ "tick 60", "§6Pregame | §72/4", "ORANGE_WOOL" }, { "tick 40", "§cIn game | §72/4", "RED_WOOL" },
				{ "carl attack bob 100", "§5Finished | §71/4", "PURPLE_WOOL" }, { "tick 200", "§7Restarting | §70/4", "GRAY_WOOL" },
				{ "tick 40", "§aWaiting | §70/4", "LIME_WOOL" } };
		for (String[] step : steps) {
			run(step[0].split("\\|"));
			sign(5, step[1], step[2]);
		}
	}

	/** A wrong game, a non-admin's sign, the break rules, only the broken sign's entry leaving signs.yml, and the full state after a restart. */
	@Test
	void signErrorsBreakRulesAndFullAfterRestart() throws Exception {
		arena(20, 2);
		String text = run("join admin op", "admin sign 5 64 5 2 [fc] arena1", "admin sign 7 64 5 2 [fightclub] arena1", "admin sign 9 64 5 2 [fc] nope",
				"join bob", "bob sign 11 64 5 2 [fc] arena1", "block world 9 64 5", "block world 9 64 6", "block world 11 64 5");
		has(text, "[admin] §cThis game doesnt exist.", "9 64 5: OAK_WALL_SIGN data 2 lines §cERROR | §cWrong game", "9 64 6: BEDROCK",
				"11 64 5: OAK_WALL_SIGN data 2 lines [fc] | arena1 |");
		has(run("bob break 5 64 5", "admin break 5 64 5", "block world 5 64 5"), "5 64 5: OAK_WALL_SIGN");
		text = run("admin gamemode creative", "admin break 5 64 5", "block world 5 64 5");
		assertEquals(1, text.split("§cSign removed\\.", -1).length - 1, text);
		has(text, "5 64 5: AIR");
		String yml = Files.readString(data("signs.yml").toPath());
		assertTrue(yml.contains("world;7.0;64.0;5.0;0.0;0.0/arena1") && !yml.contains("world;5.0;"), yml);
		set("games/arena1.yml", "max", 2);
		restart();
		has(run("join bob", "bob rightclick 7 64 5", "join carl", "carl rightclick 7 64 5", "join dave", "dave rightclick 7 64 5"),
				"[bob] §7bob §ejoined the game (§b1§e/§b2§e)", "[dave] §cThis game is full.");
		sign(7, "§4Full | §72/2", "BLACK_WOOL");
	}

	/** The lobby sidebar refreshed each second, then the waiting, starting, in-game, spectator and win sidebars, and the lobby again. */
	@Test
	void sidebarsThroughAMatch() throws Exception {
		arena(3, 2);
		has(run("join bob", "join carl", "show bob"), "sidebar: §6§lFightClub", "§7FightClub", "§fPlayer: §ebob", "§fOnline: §e2");
		has(run("carl quit", "tick 20", "show bob"), "§fOnline: §e1");
		has(run("bob /fc join arena1", "show bob"), "sidebar: §6§lFightClub", "§fMap: §earena1", "§fPlayers: §e1/4", "§7Waiting...");
		has(run("join carl", "carl /fc join arena1", "tick 20", "show bob"), "§fPlayers: §e2/4", "§fStarting in: §e3");
		has(run("tick 20", "show bob"), "§fStarting in: §e2");
		has(run("tick 80", "show bob"), "§fDuel: §ccarl", "§fPlayers: §e2");
		String spect = run("carl attack bob 100", "show bob");
		has(spect, "sidebar: §7§lSpectator", "§fPlayers: §e1", "§fNext phase: §e");
		String win = run("tick 20", "show bob", "show carl");
		assertEquals(2, win.split("§fWinner: §ecarl", -1).length - 1, win);
		has(run("tick 220", "show carl"), "§fPlayer: §ecarl");
		assertFalse(spect.contains("Duel:"), "the spectator sidebar keeps the in-game Duel line:\n" + spect);
	}

	/** No lobby sidebar when lobby.enabled is false, nor in a world of lobby.disabled-worlds (one in another world, gone on return); everywhere when that list is empty. */
	@Test
	void noLobbySidebarWhereDisabled() throws Exception {
		start();
		set("scoreboard.yml", "lobby.enabled", false);
		restart();
		assertFalse(run("join carl", "show carl", "tick 20", "show carl").contains("sidebar:"));
		set("scoreboard.yml", "lobby.enabled", true);
		set("scoreboard.yml", "lobby.disabled-worlds", List.of("world", "other"));
		restart();
		assertFalse(run("join bob op", "show bob", "tick 20", "show bob").contains("sidebar:"));
		has(run("bob /fc create a2", "show bob"), "a2 0.5", "§fPlayer: §ebob");
		assertFalse(run("bob /fc worldtp world", "show bob").contains("sidebar:"));
		// An empty list disables no world: the sidebar comes on a world change and on joining.
		set("scoreboard.yml", "lobby.disabled-worlds", List.of());
		has(run("bob /fc reload score", "bob /fc worldtp a2", "show bob", "join carl", "show carl"), "§fPlayer: §ebob", "§fPlayer: §ecarl");
	}
}
