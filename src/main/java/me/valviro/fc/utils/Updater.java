package me.valviro.fc.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import me.valviro.fc.Main;

/**
 * Asks the update service for the resource's published version. The system property
 * fightclub.updater.url sets the address that the resource id is appended to.
 */
public class Updater {

	Main plugin;
	private int resourceId;
	private String latestVersion;

	public Updater(Main plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	/**
	 * True when the published version differs from the one in plugin.yml.
	 */
	public boolean checkForUpdates() throws IOException {
		URL url = new URL(System.getProperty("fightclub.updater.url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
			latestVersion = reader.readLine();
		}
		return !plugin.getDescription().getVersion().equals(latestVersion);
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public String getResourceURL() {
		return "https://www.spigotmc.org/resources/" + resourceId;
	}
}
