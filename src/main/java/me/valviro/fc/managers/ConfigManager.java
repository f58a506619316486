package me.valviro.fc.managers;

import java.io.File;

import me.valviro.fc.Main;
import me.valviro.fc.objects.FightConfiguration;

/**
 * Holds the five configuration files of the data folder. Each loader writes the shipped default
 * when the file is missing, then (re)loads it.
 */
public class ConfigManager {

	public static FightConfiguration config;
	public static FightConfiguration lang;
	public static FightConfiguration scoreboard;
	public static FightConfiguration signs;
	public static FightConfiguration menus;

	public static FightConfiguration getLang() {
		return lang;
	}

	public static void generalConfig() {
		config = load("config.yml");
	}

	public static void langConfig() {
		lang = load("lang.yml");
	}

	public static void scoreboardConfig() {
		scoreboard = load("scoreboard.yml");
	}

	public static void signsConfig() {
		signs = load("signs.yml");
	}

	public static void menusConfig() {
		menus = load("menus.yml");
	}

	private static FightConfiguration load(String name) {
		File file = new File(Main.getPlugin().getDataFolder(), name);
		if (!file.exists())
			Main.getPlugin().saveResource(name, false);
		return new FightConfiguration(file);
	}
}
