package me.valviro.fc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import me.valviro.fc.data.PlayerData;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a temporary folder with the plugin from the class path, and plays
 * console lines on it, as a server's console would.
 */
public abstract class ServerTest {

	@TempDir
	protected File dir;
	protected CraftServer server;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private boolean vault;

	/** Starts the server; the flags are --vault and --placeholderapi. Returns what it printed. */
	protected String start(String... flags) {
		// A server loads the plugin anew at each start: no player data is left from an earlier one.
		PlayerData.getListPlayer().clear();
		int from = out.size();
		vault = Arrays.asList(flags).contains("--vault");
		server = new CraftServer(dir, new PrintStream(out, true, StandardCharsets.UTF_8), vault, Arrays.asList(flags).contains("--placeholderapi"));
		server.start();
		return since(from);
	}

	protected String restart(String... flags) {
		server.stop();
		return start(flags);
	}

	/** Plays console lines and returns what they printed. */
	protected String run(String... lines) {
		int from = out.size();
		for (String line : lines)
			server.console(line);
		return since(from);
	}

	private String since(int from) {
		byte[] all = out.toByteArray();
		return new String(all, from, all.length - from, StandardCharsets.UTF_8);
	}

	@AfterEach
	void stopServer() {
		if (server != null)
			server.stop();
	}

	/** Asserts that the text holds every part. */
	protected static void has(String text, String... parts) {
		for (String part : parts)
			assertTrue(text.contains(part), part + " missing in:\n" + text);
	}

	protected File data(String name) {
		return new File(dir, "plugins/FightClub/" + name);
	}

	/** Sets one value in a file of the plugin's data folder. */
	protected void set(String file, String path, Object value) throws Exception {
		YamlConfiguration config = YamlConfiguration.loadConfiguration(data(file));
		config.set(path, value);
		config.save(data(file));
	}

	/**
	 * An admin sets up arena1 (prelobby, spectator lobby, two spawn pairs, min 2, max 4), enables
	 * and saves it and sets the main lobby; the server restarts so that the arena loads. The
	 * countdown and prestart are shortened to the given seconds.
	 */
	protected void arena(int starting, int prestart, String... flags) throws Exception {
		start(flags);
		run("join admin op", "admin /fc create arena1", "admin /fc setprelobby arena1", "admin move 0 70 5",
				"admin /fc setspectlobby arena1", "admin move 10 64 0", "admin /fc setspawn arena1", "admin move -10 64 0",
				"admin /fc setspawn arena1", "admin move 0 64 10", "admin /fc setspawn arena1", "admin move 0 64 -10",
				"admin /fc setspawn arena1", "admin /fc setmax arena1 4", "admin /fc enable arena1 true",
				"admin /fc save arena1", "admin /fc worldtp world", "admin /fc setmainlobby", "admin quit");
		set("games/arena1.yml", "starting", starting);
		set("games/arena1.yml", "prestart", prestart);
		restart(flags);
	}

	/** The players join arena1 and the countdown and prestart run out: PvP is on. */
	protected String match(String... players) {
		StringBuilder text = new StringBuilder();
		for (String p : players)
			text.append(run("join " + p, p + " /fc join arena1"));
		text.append(run("tick 400"));
		return text.toString();
	}
}
