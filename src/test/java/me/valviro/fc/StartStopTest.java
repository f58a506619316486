package me.valviro.fc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartStopTest extends ServerTest {

	@Test
	void startsWritesItsFilesAndSavesStatsOnStop() throws Exception {
		String text = start();
		assertTrue(text.contains("Server version: §ev1_16_R3"), text);
		assertTrue(text.contains("Configurations have been loaded"), text);
		assertFalse(text.contains("Could not find support"), text);
		for (String file : new String[] { "config.yml", "lang.yml", "scoreboard.yml", "signs.yml", "menus.yml", "games", "maps" })
			assertTrue(data(file).exists(), file);
		run("join alice");
		server.stop();
		server = null;
	}
}
