/*
 * Keeps each player's kills, wins, deaths and coins in an SQLite table keyed by the player's UUID
 * string. The constructor opens one connection and creates the table if it is absent. loadData
 * copies a row into a PlayerData's package-private fields, and saveData writes those fields back
 * as a whole row. SQL errors are logged, not thrown, so a failed load or save leaves the in-memory
 * values unchanged.
 */
package me.valviro.fc.data;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;

import me.valviro.fc.Main;

/**
 * The players' stats in an SQLite file of the data folder, one row per player.
 */
public class Database {

	Main plugin;
	private Connection connection;

	public Database(Main plugin) {
		this.plugin = plugin;
		try {
			// The JDBC URL is the SQLite prefix plus the file's path, and SQLite creates the file
			// when it is absent.
			connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "database.db"));
			try (Statement st = connection.createStatement()) {
				// uuid is the primary key, so there is at most one row per player; loadData reads
				// that single row and saveData's REPLACE depends on the key.
				st.executeUpdate("CREATE TABLE IF NOT EXISTS players (uuid VARCHAR(36) PRIMARY KEY, name VARCHAR(16), kills INT, wins INT, deaths INT, coins INT)");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE, "Could not open the database", e);
		}
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * A player with no row keeps zero in every stat.
	 */
	public void loadData(PlayerData pd) {
		try (PreparedStatement ps = connection.prepareStatement("SELECT kills, wins, deaths, coins FROM players WHERE uuid = ?")) {
			ps.setString(1, pd.player.getUniqueId().toString());
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					pd.kills = rs.getInt("kills");
					pd.wins = rs.getInt("wins");
					pd.deaths = rs.getInt("deaths");
					pd.coins = rs.getInt("coins");
				}
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE, "Could not load the stats of " + pd.player.getName(), e);
		}
	}

	public void saveData(PlayerData pd) {
		// INSERT OR REPLACE drops any row with the same uuid and writes a new one, so the stored
		// name follows the player's current name.
		try (PreparedStatement ps = connection.prepareStatement("INSERT OR REPLACE INTO players (uuid, name, kills, wins, deaths, coins) VALUES (?, ?, ?, ?, ?, ?)")) {
			ps.setString(1, pd.player.getUniqueId().toString());
			ps.setString(2, pd.player.getName());
			ps.setInt(3, pd.kills);
			ps.setInt(4, pd.wins);
			ps.setInt(5, pd.deaths);
			ps.setInt(6, pd.coins);
			ps.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE, "Could not save the stats of " + pd.player.getName(), e);
		}
	}
}
