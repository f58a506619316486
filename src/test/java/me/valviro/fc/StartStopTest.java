/*
 * Checks the plugin's start and stop, its /fc commands, arena setup, the main lobby, config
 * reloads, the Vault and PlaceholderAPI hooks, the update check, and the location and time
 * helpers. Each test drives a simulated server through the ServerTest helpers: run sends console
 * or player commands and returns the output, and has checks that output. Tests begin with start or
 * arena and then read back what the plugin wrote in its data folder. A YAML value changed with set
 * is only checked after a later restart or /fc reload, so the edit always comes first.
 */
package me.valviro.fc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import me.valviro.fc.utils.UtilsForGame;

class StartStopTest extends ServerTest {

	/** Start writes its files and hooks nothing by default; stop saves online players' stats. */
	@Test
	void startAndStopSaveStats() throws Exception {
		arena(1, 1);
		// The attack ends the match, which gives stopA one kill and one win; the stats command
		// after the restart shows both.
		String text = match("stopA", "stopB") + run("stopA attack stopB 100");
		// No coins line appears because no Vault flag was given; the hooks test shows the coin
		// messages when Vault is hooked.
		assertFalse(text.contains("coins"), text);
		text = restart();
		// With no hook flags, the startup log reports both Vault and PlaceholderAPI as not hooked.
		has(text, "Server version: §ev1_16_R3", "Configurations have been loaded", "The game §earena1§a has loaded successfully",
				"Vault don't hooked", "PlaceholderAPI don't hooked");
		for (String f : new String[] { "config.yml", "lang.yml", "scoreboard.yml", "signs.yml", "menus.yml", "games", "maps", "database.db" })
			assertTrue(data(f).exists(), f);
		// Both players join again after the restart, so these stats were read back after the stop;
		// /fightclub must act like /fc.
		text = run("join stopA", "join stopB", "stopA /fc stats", "stopB /fightclub stats");
		has(text, "[stopA] §fKills: §e1", "[stopA] §fWins: §e1", "[stopA] §fCoins: §e0",
				"[stopB] §fKills: §e0", "[stopB] §fDeaths: §e1");
	}

	/** Help for everyone, admin help for admins only, unknown sub-commands and the console refused. */
	@Test
	void help() {
		start();
		// The last command has no player prefix, so it runs from the console, and /fc refuses it
		// there.
		String text = run("join admin op", "join b", "b /fc", "admin /fc admin", "b /fc admin", "b /fc foo", "/fc");
		has(text, "[b] §e/fc join <game> §8- §7Join in a game.", "[admin] §6§lFightClub §7Admin Commands",
				"[admin] §e/fc create <name> §8- §7Create a game.", "[b] §cYou do not have permission.",
				"[b] §cThis command dont exist. Use §7/fc", "[FightClub] §cYou must be a player.");
		// b is not an op, so the plain help must hold no admin lines.
		assertFalse(text.contains("[b] §e/fc create"), text);
	}

	/** An arena set up and saved loads from its map at the next start. */
	@Test
	void arenaSetupLoadsFromMap() throws Exception {
		arena(20, 10);
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(data("games/arena1.yml"));
		// Locations are stored as world;x;y;z;pitch;yaw, the format that locationStringAndConvert
		// traces.
		assertEquals("arena1;0.5;64.0;0.5;0.0;0.0", yml.getString("locations.prelobby"));
		assertEquals("arena1;0.0;70.0;5.0;0.0;0.0", yml.getString("locations.spectlobby"));
		// Spawns are grouped in numbered pairs; pair 1 holds the spawns at x 10 and x -10.
		assertEquals("[arena1;10.0;64.0;0.0;0.0;0.0, arena1;-10.0;64.0;0.0;0.0;0.0]", yml.getStringList("locations.spawns.1").toString());
		assertEquals(2, yml.getStringList("locations.spawns.2").size());
		assertEquals(4, yml.getInt("max"));
		assertTrue(yml.getBoolean("enabled"));
		run("join admin op", "admin /fc worldtp arena1", "admin place 1 64 1 STONE");
		// Saving copies the arena world into the maps folder, and the stone at 1 64 1 placed
		// before it is part of that copy.
		has(run("admin /fc save arena1"), "[admin] §aThe world of the game §earena1§r §ahas been saved.");
		assertTrue(new File(data("maps"), "arena1").isDirectory());
		// This stone is placed after the save, so after the restart, which loads the arena from
		// its map, 2 64 2 reads AIR.
		run("admin place 2 64 2 STONE", "admin /fc setmin arena1 3", "admin /fc enable arena1 false");
		// setmin writes the game file at once, without a restart.
		assertEquals(3, YamlConfiguration.loadConfiguration(data("games/arena1.yml")).getInt("min"));
		has(restart(), "The game §earena1§a has loaded successfully");
		// A disabled game still loads at start but refuses players who try to join.
		has(run("block arena1 1 64 1", "block arena1 2 64 2", "join b", "b /fc join arena1"), "1 64 1: STONE", "2 64 2: AIR",
				"[b] §cThis game is disabled.");
		// Only spawn pair 2 is left in the file: a new spawn starts pair 3 and keeps pair 2.
		set("games/arena1.yml", "locations.spawns.1", null);
		restart();
		run("join admin op", "admin /fc setspawn arena1");
		yml = YamlConfiguration.loadConfiguration(data("games/arena1.yml"));
		assertEquals(List.of(2, 1), List.of(yml.getStringList("locations.spawns.2").size(), yml.getStringList("locations.spawns.3").size()));
	}

	/** Create writes the commented file; the spawn, number, enable and unknown-game rules; an unfinished arena at a restart. */
	@Test
	void createAndSetupRules() throws Exception {
		start();
		// The show output proves that create moves the admin into the world named after the new
		// game; the second create is refused as a duplicate.
		String text = run("join admin op", "admin /fc create arena1", "show admin", "admin /fc create arena1");
		has(text, "[admin] §aThe game §earena1§r §ahas been created.", "admin: arena1 ", "[admin] §cThis game already exists.");
		// The file is checked as raw text because the comments and blank lines written by create
		// would be lost in a YAML load.
		has(Files.readString(data("games/arena1.yml").toPath()), "# Name of game (Don't edit)\nname: arena1\n\n# Toggle enable or disable the game\nenabled: false\n\n",
				"# Max players for the game\nmax: 8\n\nlocations:\n  # Different locations where the player will spawn in the game\n  spectlobby: ''\n");
		// Spawns set at x 1 to 5 fill pairs two at a time: 1=[a1, a2], 2=[a3, a4], 3=[a5].
		spawnAt(1, 2, 3, 4, 5);
		// Each removespawn drops the newest spawn, and a pair left empty goes away, until no pairs
		// remain and spawns() gives the empty string.
		String[] after = { "1=[a1, a2] 2=[a3, a4] 3=[a5]", "1=[a1, a2] 2=[a3, a4]", "1=[a1, a2] 2=[a3]", "1=[a1, a2]", "1=[a1]", "" };
		for (String expected : after) {
			assertEquals(expected, spawns());
			run("admin /fc removespawn arena1");
		}
		// With every spawn gone, one more removespawn reports that there are none.
		has(run("admin /fc removespawn arena1"), "[admin] §cThere are not spawn for this game.");
		text = run("admin /fc setmax arena1 x", "admin /fc setmin arena1 2x", "admin /fc enable arena1 maybe", "admin /fc setmax arena1 6");
		// setmax x and setmin 2x are refused, so the count is 2. split without -1 drops trailing
		// empty parts, so this count relies on the setmax 6 reply coming after the last refusal.
		assertEquals(2, text.split("Please, use a number.").length - 1, text);
		// maybe is neither true nor false, so enable answers with its usage line.
		has(text, "[admin] §cUse: §7/fc enable <game> <true/false>", "Max players for the game §earena1§r §ahas been placed to §e6");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(data("games/arena1.yml"));
		// Of the four commands only setmax 6 took effect, and enabled is still false.
		assertEquals(6, yml.getInt("max"));
		assertEquals(2, yml.getInt("min"));
		assertFalse(yml.getBoolean("enabled"));
		// Each game sub-command gives the same reply for a game that does not exist.
		for (String cmd : new String[] { "setprelobby x", "setspectlobby x", "setspawn x", "removespawn x", "setmax x 1", "setmin x 1", "enable x true", "save x" })
			has(run("admin /fc " + cmd), "[admin] §cThis game does not exist.");
		// The server restarts before the setup is finished: the arena loads and its setup goes on.
		has(restart() + run("join admin op", "admin /fc setprelobby arena1"), "The game §earena1§a has loaded successfully",
				"[admin] §aPrelobby for the game §earena1§r §ahas been placed successfully.");
	}

	/** The main lobby is set, players go there on join and when leaving a game; worldtp. */
	@Test
	void mainLobby() throws Exception {
		arena(20, 10);
		// setmainlobby stores the admin's position after move 7 80 7; worldtp nope names no loaded
		// world.
		String text = run("join admin op", "admin move 7 80 7", "admin /fc setmainlobby", "admin /fc worldtp arena1", "show admin", "admin /fc worldtp nope");
		has(text, "[admin] §aMain lobby has been placed successfully.", "[admin] §aTeleport to world §earena1 §asuccessfully.",
				"admin: arena1 ", "[admin] §cThis world do not exist.");
		assertEquals("world;7.0;80.0;7.0;0.0;0.0", YamlConfiguration.loadConfiguration(data("config.yml")).getString("main-lobby"));
		restart();
		// b joins at the main lobby, then /fc join moves b to the arena prelobby at 0.5 64 0.5.
		has(run("join b", "show b", "b /fc join arena1", "show b"), "b: world 7.0 80.0 7.0", "b: arena1 0.5 64.0 0.5");
		// Using the item in slot 8 takes b out of the game and back to the main lobby.
		has(run("b hold 8", "b use", "show b"), "b: world 7.0 80.0 7.0");
		set("config.yml", "settings.join-lobby-teleport", false);
		restart();
		// With join-lobby-teleport false, a joining player stays at the world spawn 0.5 64 0.5
		// even though main-lobby is still set.
		has(run("join c", "show c"), "c: world 0.5 64.0 0.5");
	}

	/** Each reload reads its file again, all reads the four; a broken file is reported and logged. */
	@Test
	void reload() throws Exception {
		arena(20, 10);
		// b is put in the game holding slot 0, so that b use in seen() opens the menu whose name
		// comes from menus.yml.
		run("join admin op", "join b", "b /fc join arena1", "b hold 0");
		String[] args = { "config", "score", "lang", "menus" }, files = { "config.yml", "scoreboard.yml", "lang.yml", "menus.yml" };
		// edit only writes the files, so a value shows only after its own reload.
		edit("X");
		for (int i = 0; i < 4; i++) {
			has(run("admin /fc reload " + args[i]), "configuration reloaded!");
			// After reload i, only shown("X")[i] is checked; values from files not yet reloaded
			// are not looked at.
			has(seen(), shown("X")[i]);
		}
		edit("Y");
		has(run("admin /fc reload all"), "[admin] §aGeneral configuration reloaded!", "[admin] §aScoreboard configuration reloaded!",
				"[admin] §aLang configuration reloaded!", "[admin] §aMenus configuration reloaded!");
		has(seen(), shown("Y"));
		for (int i = 0; i < 4; i++) {
			// The text a: [ is unterminated YAML, so loading this file fails.
			Files.writeString(data(files[i]).toPath(), "a: [");
			has(run("admin /fc reload " + args[i]), "[admin] §c[FightClub] An error occurred while try to reload ", "[SEVERE] [FightClub] An error occurred in " + files[i]);
		}
		// A failed reload keeps the values loaded before it, so the Y values still show.
		has(seen(), shown("Y"));
	}

	/** With Vault coins are deposited; with PlaceholderAPI sidebar placeholders are filled. */
	@Test
	void hooks() throws Exception {
		arena(1, 1, "--vault", "--placeholderapi");
		set("scoreboard.yml", "lobby.display", List.of("Name %player_name%"));
		has(restart("--vault", "--placeholderapi"), "[FightClub] §aVault hooked", "[FightClub] §aPlaceholderAPI hooked");
		// balance 12.0 is the 10 and 2 coins deposited to a; 1: Name c is the lobby line with
		// %player_name% filled in for c.
		has(match("a", "b") + run("a attack b 100", "show a", "join c", "show c"), "[a] §6+10 coins", "[a] §6+2 coins",
				"balance: 12.0", "1: Name c");
	}

	/** A newer published version is announced, the same one is not, a failure is only logged. */
	@Test
	void updateCheck() throws Exception {
		// answer[0] is the version the local server returns, and answer[1] records the request
		// path it received.
		String[] answer = { "2.0", "" };
		// Port 0 lets the system pick a free port, which is read back with getAddress.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", x -> {
			answer[1] = x.getRequestURI().toString();
			byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		http.start();
		// The plugin adds its resource id to this URL, which answer[1] shows as /v?id=65315.
		System.setProperty("fightclub.updater.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/v?id=");
		try {
			has(start(), "§aAn update was found! New version: §e2.0 §adownload: §ehttps://www.spigotmc.org/resources/65315");
			assertEquals("/v?id=65315", answer[1]);
			answer[0] = "1.0";
			String text = restart();
			// With 1.0 returned, no update line appears.
			assertFalse(text.contains("An update was found"), text);
			http.stop(0);
			// With the server stopped, the check only logs a failure, and the plugin still loads
			// and answers commands.
			has(restart() + run("join a", "a /fc"), "Could not check for updates!", "Configurations have been loaded", "[a] §e/fc join <game>");
		} finally {
			http.stop(0);
			// Later starts are pointed at port 9 on the loopback instead of this test's stopped
			// server.
			System.setProperty("fightclub.updater.url", "http://127.0.0.1:9/");
		}
	}

	/** Location strings keep world, coordinates, pitch then yaw; convert gives MM:SS up to 3600 s, then HH:MM:SS. */
	@Test
	void locationStringAndConvert() {
		start();
		Location loc = new Location(Bukkit.getWorld("world"), 1.5, 64, -3);
		loc.setPitch(10);
		loc.setYaw(90);
		String text = UtilsForGame.getStringByLocation(loc);
		// Pitch 10 comes before yaw 90 in the string.
		assertEquals("world;1.5;64.0;-3.0;10.0;90.0", text);
		Location back = UtilsForGame.getLocationByString(text);
		assertEquals(Bukkit.getWorld("world"), back.getWorld());
		assertEquals(List.of(1.5, 64.0, -3.0, 10f, 90f), List.of(back.getX(), back.getY(), back.getZ(), back.getPitch(), back.getYaw()));
		int[] secs = { 0, 7, 59, 60, 125, 3599, 3600, 3601, 3725, 36000 };
		// 3600 s still reads 60:00; hours appear only from 3601 on, so 3725 s, which is 1 h 2 min
		// 5 s, gives 01:02:05.
		String[] times = { "00:00", "00:07", "00:59", "01:00", "02:05", "59:59", "60:00", "01:00:01", "01:02:05", "10:00:00" };
		for (int i = 0; i < secs.length; i++)
			assertEquals(times[i], UtilsForGame.convert(secs[i]), secs[i] + " s");
	}

	/**
	 * Writes one tagged value into each of the four files that reload reads.
	 */
	private void edit(String tag) throws Exception {
		set("config.yml", "server-name", tag + "config");
		set("scoreboard.yml", "lobby.title", tag + "score");
		set("lang.yml", "messages.no-ingame", tag + "lang");
		set("menus.yml", "vote-menu.name", tag + "menus");
	}

	/**
	 * tick 20 lets the sidebar refresh; /fc leave outside a game gives the no-ingame message, and
	 * b use opens the menu.
	 */
	private String seen() {
		return run("tick 20", "admin /fc leave", "show admin", "b use", "show b");
	}

	private String[] shown(String tag) {
		return new String[] { "4: §7" + tag + "config", "sidebar: " + tag + "score", "[admin] " + tag + "lang", "open: " + tag + "menus" };
	}

	/**
	 * Moves the admin to x 64 0 and sets a spawn there, once for each x.
	 */
	private void spawnAt(int... xs) {
		for (int x : xs)
			run("admin move " + x + " 64 0", "admin /fc setspawn arena1");
	}

	private String spawns() {
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(data("games/arena1.yml"));
		String text = "";
		for (String key : yml.getConfigurationSection("locations.spawns").getKeys(false))
			text += " " + key + "=" + yml.getStringList("locations.spawns." + key);
		// Lists each pair as key=[...] and shortens arena1;N.0;64.0;0.0;0.0;0.0 to aN, so the
		// spawn at x 3 reads a3; only single-digit x values are shortened.
		return text.trim().replaceAll("arena1;(\\d)\\.0;64\\.0;0\\.0;0\\.0;0\\.0", "a$1");
	}
}
