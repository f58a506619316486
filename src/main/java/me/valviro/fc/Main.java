/*
 * Starts the arena minigame plugin when the server enables it and shuts it down when the server
 * stops it. onEnable stores the static instance first and hooks Vault's economy if that plugin is
 * present. It then creates the data folders and selects the version-specific NMS class before
 * loading configs, the database and the managers, and only then registers commands and listeners.
 * A repeating task refreshes scoreboards and advances games once per second. Other classes reach
 * the managers through getPlugin and the getters, and onDisable saves the tracked players' data
 * and closes the database connection.
 */
package me.valviro.fc;

import java.io.File;
import java.sql.SQLException;

import me.valviro.fc.commands.FcCmd;
import me.valviro.fc.data.Database;
import me.valviro.fc.data.PlayerData;
import me.valviro.fc.game.Game;
import me.valviro.fc.game.GameManager;
import me.valviro.fc.listeners.ArenaListener;
import me.valviro.fc.listeners.MenuListener;
import me.valviro.fc.listeners.SignsListener;
import me.valviro.fc.managers.ConfigManager;
import me.valviro.fc.managers.GameFileManager;
import me.valviro.fc.managers.ScoreboardManager;
import me.valviro.fc.managers.SignManager;
import me.valviro.fc.managers.WorldManager;
import me.valviro.fc.nms.NMS;
import me.valviro.fc.utils.Updater;
import me.valviro.fc.utils.UtilsForGame;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {
	
	NMS nms;
	GameManager gm;
	WorldManager wm;
	/**
	 * Assigned before any manager is built, so getPlugin returns this instance from then on.
	 */
	static Main plugin;
	ScoreboardManager sb;
	SignManager sm;
	GameFileManager gfm;
	/**
	 * Set both in onEnable and in reloadGeneralConfig, either from the "main-lobby" config string
	 * or from the first world's spawn.
	 */
	Location mainLobby;
	boolean placeholder;
	
	/**
	 * Last segment of the server's package name, filled in by loadNMS; it stays null until then,
	 * so getServerVersion must only be called after loadNMS.
	 */
	static String version;
	Database database;
	
	Economy eco;
	
	Updater updater;
	
	public void onEnable() {
		
		plugin = this;
		
		// eco stays null when Vault is missing or no economy provider is registered, and the
		// message at the end of enabling reports which case happened.
		if(Bukkit.getPluginManager().getPlugin("Vault") != null) {
			loadEconomy();
		}
		
		// create a folder if it does not exist
		File games = new File(getDataFolder()+"/games");
		if(!games.exists())
			games.mkdirs();
		
		// create a folder if it does not exist
		File maps = new File(getDataFolder()+"/maps");
		if(!maps.exists())
			maps.mkdirs();
		
		// Runs before the configs and managers; if no matching class is found, the plugin is
		// disabled and enabling stops here.
		loadNMS();
		if(!isEnabled())
			return;
		// Configs are loaded only once a version class exists, and before the database and the
		// managers are constructed.
		loadConfigs();
		database = new Database(this);
		
		wm = new WorldManager(this);
		gfm = new GameFileManager(this);
		this.gm = new GameManager(this);
		sb = new ScoreboardManager(this);
		sm = new SignManager(this);
		
		// Arenas are loaded only after the world, file, scoreboard and sign managers all exist.
		gm.loadGames(); // load arenas
		
		// commands
		getCommand("fc").setExecutor(new FcCmd(this));
		getCommand("fightclub").setExecutor(new FcCmd(this));
		
		// listeners
		getServer().getPluginManager().registerEvents(new ArenaListener(this), this);
		getServer().getPluginManager().registerEvents(new SignsListener(this), this);
		getServer().getPluginManager().registerEvents(new MenuListener(this), this);

		// A missing key and an empty string both fall back to the spawn of the first loaded world;
		// reloadGeneralConfig repeats this same choice.
		if(ConfigManager.config.getString("main-lobby") != null && !ConfigManager.config.getString("main-lobby").isEmpty()) {
			mainLobby = UtilsForGame.getLocationByString(ConfigManager.config.getString("main-lobby"));
		} else {
			mainLobby = Bukkit.getWorlds().get(0).getSpawnLocation();
			Bukkit.getServer().getConsoleSender().sendMessage("[FightClub] "+ChatColor.DARK_RED+"Lobby not placed. Use: "+ChatColor.RED+" /fc setmainlobby");
		}
		
		Bukkit.getServer().getConsoleSender().sendMessage("[FightClub] "+ChatColor.GREEN+"Server version: "+ChatColor.YELLOW+version+ChatColor.GREEN);
		Bukkit.getServer().getConsoleSender().sendMessage("[FightClub] " + ChatColor.GREEN + "Configurations have been loaded");
		
		if(eco != null) 
			Bukkit.getServer().getConsoleSender().sendMessage("[FightClub] " + ChatColor.GREEN + "Vault hooked");
		else
			Bukkit.getServer().getConsoleSender().sendMessage("[FightClub] " + ChatColor.RED + "Vault don't hooked (Economy disabled)");
		
		if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
			placeholder = true;
			Bukkit.getServer().getConsoleSender().sendMessage("[FightClub] "+ChatColor.GREEN+"PlaceholderAPI hooked");
		} else {
			placeholder = false;
			Bukkit.getServer().getConsoleSender().sendMessage("[FightClub] "+ChatColor.RED+"PlaceholderAPI don't hooked");
		}
		
		Bukkit.getServer().getConsoleSender().sendMessage("[FightClub] " + ChatColor.GREEN + "Thank you for use my plugin - ExampleDev " + ChatColor.RED + "<3");
		
		// update scoreboards and running games every second
		new BukkitRunnable() {
			
			@Override
			public void run() {
				// Runs on the main thread with a delay and period of 20 ticks, so the first pass
				// comes one second after enable; each player with an entry in the scoreboard map
				// is refreshed.
				for(Player on : sb.getSB().keySet()) 
					sb.update(on);
				for(Game g : gm.getGameList()) {
					// Games for which isRealGame is false are skipped and not advanced.
					if(g.isRealGame()) g.updateGame();
				}
			}
		}.runTaskTimer(this, 20, 20);
		
		updater = new Updater(this,65315);
		// Any failure during the update check is logged and printed, and enabling still completes.
		try {
            if (updater.checkForUpdates()) {
            	Bukkit.getServer().getConsoleSender().sendMessage("§aAn update was found! New version: §e"+ updater.getLatestVersion() + " §adownload: §e" + updater.getResourceURL());
            }
        } catch (Exception e) {
            getLogger().warning("Could not check for updates! Stacktrace:");
            e.printStackTrace();
        }
		
	}
	
	public void onDisable() {
		// No database yet when loadNMS disabled the plugin during enable.
		if(database == null)
			return;
		// Every player in PlayerData's map is saved before the connection is closed below.
		for(Player ps : PlayerData.getListPlayer().keySet()) {
			getDataBase().saveData(PlayerData.getPlayerData(ps));
		}
		try {
			getDataBase().getConnection().close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public Location getMainLobby() {
		return mainLobby;
	}
	
	public GameFileManager getGFM() {
		return gfm;
	}
	
	public boolean isPlaceholderAPI() {
		return placeholder;
	}
	
	public ScoreboardManager getSB() {
		return sb;
	}
	
	public SignManager getSM() {
		return sm;
	}
	
	public Database getDataBase() {
		return database;
	}
	
	// configs
	public void loadConfigs() {
		// Reloads the general, language, scoreboard, signs and menus configs in that order; the
		// reload methods below each call just one of these.
		ConfigManager.generalConfig();
		ConfigManager.langConfig();
		ConfigManager.scoreboardConfig();
		ConfigManager.signsConfig();
		ConfigManager.menusConfig();
	}

	public void reloadGeneralConfig() {
		// Unlike the other reload methods, this one also recomputes mainLobby, so a changed
		// "main-lobby" value takes effect without a restart.
		ConfigManager.generalConfig();
		// register main lobby
		if(ConfigManager.config.getString("main-lobby") != null && !ConfigManager.config.getString("main-lobby").isEmpty()) {
			mainLobby = UtilsForGame.getLocationByString(ConfigManager.config.getString("main-lobby"));
		} else {
			mainLobby = Bukkit.getWorlds().get(0).getSpawnLocation();
			Bukkit.getServer().getConsoleSender().sendMessage("[FightClub] "+ChatColor.DARK_RED+"Lobby not placed. Use: "+ChatColor.RED+" /fc setmainlobby");
		}
	}
	
	public void reloadLangConfig() {
		ConfigManager.langConfig();
	}
	
	public void reloadSignsConfig() {
		ConfigManager.signsConfig();
	}

	public void reloadScoreboardConfig() {
		ConfigManager.scoreboardConfig();
	}

	public void reloadMenusConfig() {
		ConfigManager.menusConfig();
	}
	
	public static Main getPlugin() {
		return plugin;
	}
	
	public WorldManager getWorldManager() {
		return wm;
	}
	
	public NMS getNMS() {
		return nms;
	}

	// The version class also changes blocks, since a legacy data value is applied per version.
	public NMS getBlockChange() {
		return nms;
	}
	
	public GameManager getGM() {
		return gm;
	}
	
	public Economy getEco() {
		return eco;
	}
	
	// get server version
	public String getServerVersion() {
		// Uppercased to match the class-name form that loadNMS uses to locate the version class.
		return version.toUpperCase();
	}
	
	public void loadEconomy() {
		// Returns null when Vault is installed but no economy plugin has registered a provider,
		// and eco is then left unchanged.
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if(rsp != null) {
			eco = rsp.getProvider();
		}
	}
	
	// load support for minecraft version
	public void loadNMS() {
		String pack = this.getServer().getClass().getPackage().getName();
		// Keeps the last segment of the server package name. For example, a package ending in
		// "v1_8_R3" yields "v1_8_R3", which loads me.valviro.fc.nms.V1_8_R3.
		version = pack.substring(pack.lastIndexOf('.') + 1);
		try {
			// A missing class, an absent public no-argument constructor or a failing constructor
			// all reach the catch block, which disables the plugin so that onEnable stops.
			final Class<?> clazz = Class.forName("me.valviro.fc.nms." + Main.version.toUpperCase());
			if (NMS.class.isAssignableFrom(clazz)) {
				this.nms = (NMS) clazz.getConstructor().newInstance();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			this.getLogger().severe("Could not find support for this server version.");
	        this.setEnabled(false);
		}
	}
	
	

}
