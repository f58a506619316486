/*
 * Static helpers for a Bukkit game plugin. Locations are written and read in one shared
 * world;x;y;z;pitch;yaw text format. Players can be reset and then equipped from the items-give
 * section of ConfigManager.config. Second counts are formatted as clock text, and damage causes
 * are mapped to death messages from ConfigManager.lang. Reload commands report the result back to
 * the sender. giveDefaultItems builds its armor through nameLore and reads the shared config
 * statically, so ConfigManager must be loaded before it is called; no method keeps state of its
 * own between calls.
 */
package me.valviro.fc.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import me.valviro.fc.Main;
import me.valviro.fc.managers.ConfigManager;
import me.valviro.fc.nms.resources.MaterialZ;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

public class UtilsForGame {

	/**
	 * Parses the format written by getStringByLocation: "world;10.5;64.0;-3.0;0.0;90.0" gives
	 * world "world", x 10.5, y 64, z -3, pitch 0 and yaw 90. Fewer than six parts throws
	 * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
	 */
	public static Location getLocationByString(String locationString) {

		String[] parts = locationString.split(";");

		// Bukkit.getWorld returns null when no world by that name is loaded, so the returned
		// location's world can be null.
		Location loc = new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]),
				Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));

		// Index 4 holds pitch and index 5 holds yaw, matching the order getStringByLocation writes
		// them; swapping these two lines would swap the angles.
		loc.setPitch(Float.parseFloat(parts[4]));
		loc.setYaw(Float.parseFloat(parts[5]));

		return loc;
	}

	public static String getStringByLocation(Location location) {

		// The field order must stay in step with getLocationByString, and a semicolon inside the
		// world name would split it into extra parts when read back.
		return location.getWorld().getName() + ";" + location.getX() + ";" + location.getY() + ";"
				+ location.getZ() + ";" + location.getPitch() + ";" + location.getYaw();
	}

	/**
	 * Leaves the player with nothing carried or worn, full food with zero saturation, full health,
	 * no fire, no experience and no potion effects; position and game mode are not touched.
	 */
	public static void setCleanPlayer(Player p) {

		p.getInventory().clear();
		p.getInventory().setArmorContents(null);

		p.setSaturation(0);
		p.setFoodLevel(20);
		// getMaxHealth is read at call time, so a raised maximum is still filled completely.
		p.setHealth(p.getMaxHealth());
		p.setFireTicks(0);
		p.setExp(0);
		p.setLevel(0);

		for (PotionEffect e : p.getActivePotionEffects())
			p.removePotionEffect(e.getType());

	}

	/**
	 * Each child key of items-give.items describes one item with material, amount, data, name,
	 * lore, enchantments and slot; it is built, colour-coded and placed in that slot. The four
	 * armor pieces are then read from items-give.helmet, chestplate, leggings and boots and put
	 * on.
	 */
	public static void giveDefaultItems(Player p, Main plugin) {

		FileConfiguration config = ConfigManager.config;

		// getKeys(false) returns only direct children, so each key is one item entry; if the
		// section is missing, getConfigurationSection returns null and the loop throws.
		for (String key : config.getConfigurationSection("items-give.items").getKeys(false)) {

			// The material text must name a MaterialZ constant or valueOf throws
			// IllegalArgumentException; data is cast to short, so values outside that range wrap.
			ItemStack item = new ItemStack(
					MaterialZ.valueOf(config.getString("items-give.items." + key + ".material")).parseMaterial(),
					config.getInt("items-give.items." + key + ".amount"),
					(short) config.getInt("items-give.items." + key + ".data"));

			ItemMeta meta = item.getItemMeta();

			if (config.getString("items-give.items." + key + ".name") != null
					&& !config.getString("items-give.items." + key + ".name").isEmpty()) {

				// Every & becomes §, the game's colour-code sign, so "&aSword" shows as green
				// text.
				meta.setDisplayName(config.getString("items-give.items." + key + ".name").replaceAll("&", "§"));

			}

			if (config.getStringList("items-give.items." + key + ".lore") != null
					&& !config.getStringList("items-give.items." + key + ".lore").isEmpty()) {
				List<String> lore = new ArrayList<>();
				for (String line : config.getStringList("items-give.items." + key + ".lore")) {

					line = line.replaceAll("&", "§");
					lore.add(line);
				}

				meta.setLore(lore);
			}

			// The meta is set first: setting it after the enchantments would drop them.
			item.setItemMeta(meta);

			if (config.getStringList("items-give.items." + key + ".enchantments") != null
					&& !config.getStringList("items-give.items." + key + ".enchantments").isEmpty()) {
				for (String enchantment : config.getStringList("items-give.items." + key + ".enchantments")) {

					// Each entry is written NAME:level, such as "DAMAGE_ALL:5"; an entry without a
					// colon throws ArrayIndexOutOfBoundsException. Adding unsafely lets the level
					// exceed the normal maximum.
					String[] enchantParts = enchantment.split(":");
					item.addUnsafeEnchantment(Enchantment.getByName(enchantParts[0]),
							Integer.valueOf(enchantParts[1]));

				}
			}

			// The slot is a raw inventory index; two keys with the same slot leave only the later
			// item.
			p.getInventory().setItem(config.getInt("items-give.items." + key + ".slot"), item);

		}

		// Armor lore is colour-coded here because nameLore stores lore as given and only
		// translates the display name.
		List<String> helmetLore = new ArrayList<>();
		if (config.getStringList("items-give.helmet.lore") != null
				&& !config.getStringList("items-give.helmet.lore").isEmpty()) {
			for (String line : config.getStringList("items-give.helmet.lore")) {

				line = line.replaceAll("&", "§");
				helmetLore.add(line);

			}
		}

		// Amount is fixed at 1 for every armor piece; material and data come from config as for
		// the items above.
		ItemStack helmet = nameLore(MaterialZ.valueOf(config.getString("items-give.helmet.material")).parseMaterial(),
				1, (short) config.getInt("items-give.helmet.data"), helmetLore,
				config.getString("items-give.helmet.name"));
		// Enchantments go on after nameLore has already applied the meta, in the same order the
		// items loop uses.
		if (config.getStringList("items-give.helmet.enchantments") != null
				&& !config.getStringList("items-give.helmet.enchantments").isEmpty()) {
			for (String enchantment : config.getStringList("items-give.helmet.enchantments")) {

				String[] enchantParts = enchantment.split(":");
				helmet.addUnsafeEnchantment(Enchantment.getByName(enchantParts[0]), Integer.valueOf(enchantParts[1]));

			}

		}

		List<String> chestplateLore = new ArrayList<>();
		if (config.getStringList("items-give.chestplate.lore") != null
				&& !config.getStringList("items-give.chestplate.lore").isEmpty()) {
			for (String line : config.getStringList("items-give.chestplate.lore")) {

				line = line.replaceAll("&", "§");
				chestplateLore.add(line);

			}
		}

		ItemStack chestplate = nameLore(
				MaterialZ.valueOf(config.getString("items-give.chestplate.material")).parseMaterial(), 1,
				(short) config.getInt("items-give.chestplate.data"), chestplateLore,
				config.getString("items-give.chestplate.name"));
		if (config.getStringList("items-give.chestplate.enchantments") != null
				&& !config.getStringList("items-give.chestplate.enchantments").isEmpty()) {
			for (String enchantment : config.getStringList("items-give.chestplate.enchantments")) {

				String[] enchantParts = enchantment.split(":");
				chestplate.addUnsafeEnchantment(Enchantment.getByName(enchantParts[0]),
						Integer.valueOf(enchantParts[1]));

			}

		}

		List<String> leggingsLore = new ArrayList<>();
		if (config.getStringList("items-give.leggings.lore") != null
				&& !config.getStringList("items-give.leggings.lore").isEmpty()) {
			for (String line : config.getStringList("items-give.leggings.lore")) {

				line = line.replaceAll("&", "§");
				leggingsLore.add(line);

			}
		}

		ItemStack leggings = nameLore(MaterialZ.valueOf(config.getString("items-give.leggings.material")).parseMaterial(),
				1, (short) config.getInt("items-give.leggings.data"), leggingsLore,
				config.getString("items-give.leggings.name"));
		if (config.getStringList("items-give.leggings.enchantments") != null
				&& !config.getStringList("items-give.leggings.enchantments").isEmpty()) {
			for (String enchantment : config.getStringList("items-give.leggings.enchantments")) {

				String[] enchantParts = enchantment.split(":");
				leggings.addUnsafeEnchantment(Enchantment.getByName(enchantParts[0]), Integer.valueOf(enchantParts[1]));

			}

		}

		List<String> bootsLore = new ArrayList<>();
		if (config.getStringList("items-give.boots.lore") != null
				&& !config.getStringList("items-give.boots.lore").isEmpty()) {
			for (String line : config.getStringList("items-give.boots.lore")) {

				line = line.replaceAll("&", "§");
				bootsLore.add(line);

			}
		}

		ItemStack boots = nameLore(MaterialZ.valueOf(config.getString("items-give.boots.material")).parseMaterial(), 1,
				(short) config.getInt("items-give.boots.data"), bootsLore, config.getString("items-give.boots.name"));
		if (config.getStringList("items-give.boots.enchantments") != null
				&& !config.getStringList("items-give.boots.enchantments").isEmpty()) {
			for (String enchantment : config.getStringList("items-give.boots.enchantments")) {

				String[] enchantParts = enchantment.split(":");
				boots.addUnsafeEnchantment(Enchantment.getByName(enchantParts[0]), Integer.valueOf(enchantParts[1]));

			}

		}

		// Armor is worn only after all four pieces are built, so a bad entry in any piece throws
		// before any armor changes, while the slot items above are already placed.
		p.getInventory().setHelmet(helmet);
		p.getInventory().setChestplate(chestplate);
		p.getInventory().setLeggings(leggings);
		p.getInventory().setBoots(boots);

	}

	/**
	 * Builds one item whose display name is colour-coded only when non-null and non-empty;
	 * otherwise the default name stays. The lore list is stored as passed, with no colour
	 * translation.
	 */
	public static ItemStack nameLore(Material material, int amount, short data, List<String> lore, String displayName) {

		ItemStack itemStack = new ItemStack(material, amount, data);
		ItemMeta itemMeta = itemStack.getItemMeta();
		if (displayName != null && !displayName.isEmpty()) {
			itemMeta.setDisplayName(displayName.replaceAll("&", "§"));
		}

		itemMeta.setLore(lore);
		// getItemMeta hands back a copy, so the changes reach the item only once the meta is set
		// back.
		itemStack.setItemMeta(itemMeta);

		return itemStack;
	}

	/**
	 * Formats seconds as HH:MM:SS above 3600 and as MM:SS otherwise, padding any field below 10
	 * with one zero.
	 */
	public static String convert(int totalSeconds) {

		// For example, 3725 gives hours 1, minutes (3725 - 3600) / 60 = 2 and seconds 5, producing
		// "01:02:05". Exactly 3600 is not above 3600, so it takes the minutes branch and gives
		// "60:00".
		if (totalSeconds > 3600) {

			String hoursPad = "";
			String minutesPad = "";
			String secondsPad = "";

			int hours = 0;
			int minutes = 0;
			int seconds = 0;

			if ((totalSeconds / 3600) >= 1) {

				hours = totalSeconds / 3600;

			}
			if (((totalSeconds - (hours * 3600)) / 60) >= 1) {

				minutes = (totalSeconds - (hours * 3600)) / 60;

			}

			seconds = (totalSeconds - (hours * 3600) - (minutes * 60));

			// Only one zero is ever prepended, so hours of 100 or more print in full: 360000
			// seconds shows as "100:00:00".
			if (hours < 10) {

				hoursPad = "0";

			}
			if (seconds < 10) {

				secondsPad = "0";

			}
			if (minutes < 10) {

				minutesPad = "0";

			}

			return hoursPad + hours + ":" + minutesPad + minutes + ":" + secondsPad + seconds;

		} else if (totalSeconds < 60) {

			// Below one minute, 45 gives "00:45" and 7 gives "00:07".
			String secondsPad = "";
			if (totalSeconds < 10) {

				secondsPad = "0";

			}

			return "00:" + secondsPad + totalSeconds;

		} else if (totalSeconds >= 60) {

			// From 60 seconds up to 3600, 125 gives minutes 2 and seconds 5, producing "02:05".
			String minutesPad = "";
			String secondsPad = "";

			int minutes = 0;
			int seconds = 0;

			if ((totalSeconds / 60) >= 1) {

				minutes = totalSeconds / 60;

			}

			seconds = (totalSeconds - (minutes * 60));

			if (seconds < 10) {

				secondsPad = "0";

			}
			if (minutes < 10) {

				minutesPad = "0";

			}

			return minutesPad + minutes + ":" + secondsPad + seconds;

		}

		return "00:00";
	}

	/**
	 * Picks a lang key under death-messages from the damage cause and replaces every <player> with
	 * the player's name. Both explosion causes share one key, and any cause without its own branch
	 * uses the contact message. getString returns null for a missing key, so each key used here
	 * must exist in lang.
	 */
	public static String getDeathMsg(Player player, DamageCause cause) {

		FileConfiguration lang = ConfigManager.lang;

		if (cause.equals(DamageCause.BLOCK_EXPLOSION) || cause.equals(DamageCause.ENTITY_EXPLOSION)) {

			return lang.getString("death-messages.explosion").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.CONTACT)) {

			return lang.getString("death-messages.contact").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.CUSTOM)) {

			return lang.getString("death-messages.custom").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.DROWNING)) {

			return lang.getString("death-messages.drowning").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.ENTITY_ATTACK)) {

			return lang.getString("death-messages.entity").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.FALL)) {

			return lang.getString("death-messages.fall").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.FALLING_BLOCK)) {

			return lang.getString("death-messages.falling").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.FIRE)) {

			return lang.getString("death-messages.fire").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.FIRE_TICK)) {

			return lang.getString("death-messages.firetick").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.LAVA)) {

			return lang.getString("death-messages.lava").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.LIGHTNING)) {

			return lang.getString("death-messages.lighting").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.MAGIC)) {

			return lang.getString("death-messages.magic").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.MELTING)) {

			return lang.getString("death-messages.melting").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.POISON)) {

			return lang.getString("death-messages.poison").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.PROJECTILE)) {

			return lang.getString("death-messages.projectile").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.STARVATION)) {

			return lang.getString("death-messages.starvation").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.SUFFOCATION)) {

			return lang.getString("death-messages.suffocation").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.SUICIDE)) {

			return lang.getString("death-messages.suicide").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.THORNS)) {

			return lang.getString("death-messages.thorns").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.VOID)) {

			return lang.getString("death-messages.void").replaceAll("<player>", player.getName());

		} else if (cause.equals(DamageCause.WITHER)) {

			return lang.getString("death-messages.whiter").replaceAll("<player>", player.getName());

		} else {

			return lang.getString("death-messages.contact").replaceAll("<player>", player.getName());
		}
	}

	/**
	 * Reloads the scoreboard file through the plugin. The success message is sent only if the
	 * reload returns normally; any exception is logged at SEVERE with its stack trace, and the
	 * sender is told to check the console. The three methods below follow the same pattern for the
	 * lang, general and menus configuration.
	 */
	public static void reloadScoreboard(CommandSender sender) {

		try {

			Main.getPlugin().reloadScoreboardConfig();
			sender.sendMessage("§aScoreboard configuration reloaded!");

		} catch (Exception ex) {

			sender.sendMessage(
					"§c[FightClub] An error occurred while try to reload scoreboard file, please check console log");
			Main.getPlugin().getLogger().log(Level.SEVERE, "An error occurred in scoreboard.yml", ex);

		}
	}

	public static void reloadLang(CommandSender sender) {

		try {

			Main.getPlugin().reloadLangConfig();
			sender.sendMessage("§aLang configuration reloaded!");

		} catch (Exception ex) {

			sender.sendMessage(
					"§c[FightClub] An error occurred while try to reload lang configuration, please check console log");
			Main.getPlugin().getLogger().log(Level.SEVERE, "An error occurred in lang.yml", ex);

		}
	}

	public static void reloadConfig(CommandSender sender) {

		try {

			Main.getPlugin().reloadGeneralConfig();
			sender.sendMessage("§aGeneral configuration reloaded!");

		} catch (Exception ex) {

			sender.sendMessage(
					"§c[FightClub] An error occurred while try to reload general configuration, please check console log");
			Main.getPlugin().getLogger().log(Level.SEVERE, "An error occurred in config.yml", ex);

		}
	}

	/**
	 * Same pattern as reloadScoreboard, applied to the menus file.
	 */
	public static void reloadMenus(CommandSender sender) {
		
		try {
			
			Main.getPlugin().reloadMenusConfig();
			sender.sendMessage("§aMenus configuration reloaded!");
			
		} catch (Exception ex) {

			sender.sendMessage(
					"§c[FightClub] An error occurred while try to reload menus configuration, please check console log");
			Main.getPlugin().getLogger().log(Level.SEVERE, "An error occurred in menus.yml", ex);

		}
		
	}
}
