/*
 * Builds chest menus for game voting from a menus configuration and opens them for a player. The
 * vote menu holds health, time and leave items; the health and time submenus show current vote
 * counts from the game in their lore. Each call creates a new inventory, so showing new counts
 * means calling the method again. getItem and getItemPre build the items, and only getItem fills
 * <votes>.
 */
package me.valviro.fc.managers;

import java.util.ArrayList;
import java.util.List;

import me.valviro.fc.game.Game;
import me.valviro.fc.nms.resources.MaterialZ;
import me.valviro.fc.objects.FightConfiguration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenusManager {
	
	public static void updateVoteMenu (Player p, FightConfiguration menus)
	{		
		// Size is rows*9, so rows 3 gives 27 slots. In the title, "&" is turned into "§".
		Inventory inv = Bukkit.createInventory(null, menus.getInt("vote-menu.rows")*9, menus.getString("vote-menu.name").replaceAll("&", "§"));
		ItemStack health = getItemPre(MaterialZ.valueOf(menus.getString("vote-menu.health-item.item")).parseMaterial(), 1, menus.getInt("vote-menu.health-item.data"), menus.getString("vote-menu.health-item.name").replaceAll("&", "§"), menus.getStringList("vote-menu.health-item.lore"));
		ItemStack time = getItemPre(MaterialZ.valueOf(menus.getString("vote-menu.time-item.item")).parseMaterial(), 1, menus.getInt("vote-menu.time-item.data"), menus.getString("vote-menu.time-item.name").replaceAll("&", "§"), menus.getStringList("vote-menu.time-item.lore"));
		ItemStack close = getItemPre(MaterialZ.valueOf(menus.getString("vote-menu.leave-item.item")).parseMaterial(), 1, menus.getInt("vote-menu.leave-item.data"), menus.getString("vote-menu.leave-item.name").replaceAll("&", "§"), menus.getStringList("vote-menu.leave-item.lore"));
		
		// Items are placed in this order, so if two configured slots are equal, the later item
		// replaces the earlier one.
		inv.setItem(menus.getInt("vote-menu.health-item.slot"), health);
		inv.setItem(menus.getInt("vote-menu.time-item.slot"), time);
		inv.setItem(menus.getInt("vote-menu.leave-item.slot"), close);
		
		p.openInventory(inv);
	}
	
	public static void updateHealthMenu (Player p, FightConfiguration menus, Game game)
	{
		Inventory inv = Bukkit.createInventory(null, menus.getInt("health-menu.rows")*9, menus.getString("health-menu.name").replaceAll("&", "§"));
		
		// Each choice reads item, data, name and lore under health-menu.<n>-health. Its count
		// comes from vote_health_10, vote_health_20 or vote_health_30, and the back item carries
		// no count.
		ItemStack min = getItem(MaterialZ.valueOf(menus.getString("health-menu.10-health.item")).parseMaterial(), 1, menus.getInt("health-menu.10-health.data"), menus.getString("health-menu.10-health.name").replaceAll("&", "§"), menus.getStringList("health-menu.10-health.lore"), game.getInt("vote_health_10"));
		ItemStack normal = getItem(MaterialZ.valueOf(menus.getString("health-menu.20-health.item")).parseMaterial(), 1, menus.getInt("health-menu.20-health.data"), menus.getString("health-menu.20-health.name").replaceAll("&", "§"), menus.getStringList("health-menu.20-health.lore"), game.getInt("vote_health_20"));
		ItemStack max = getItem(MaterialZ.valueOf(menus.getString("health-menu.30-health.item")).parseMaterial(), 1, menus.getInt("health-menu.30-health.data"), menus.getString("health-menu.30-health.name").replaceAll("&", "§"), menus.getStringList("health-menu.30-health.lore"), game.getInt("vote_health_30"));
		ItemStack back = getItemPre(MaterialZ.valueOf(menus.getString("health-menu.back-item.item")).parseMaterial(), 1, menus.getInt("health-menu.back-item.data"), menus.getString("health-menu.back-item.name").replaceAll("&", "§"), menus.getStringList("health-menu.back-item.lore"));
		
		
		inv.setItem(menus.getInt("health-menu.10-health.slot"), min);
		inv.setItem(menus.getInt("health-menu.20-health.slot"), normal);
		inv.setItem(menus.getInt("health-menu.30-health.slot"), max);
		inv.setItem(menus.getInt("health-menu.back-item.slot"), back);
		
		p.openInventory(inv);
	}
	
	public static void updateTimeMenu (Player p, FightConfiguration menus, Game game)
	{
		Inventory inv = Bukkit.createInventory(null, menus.getInt("time-menu.rows")*9, menus.getString("time-menu.name").replaceAll("&", "§"));
		
		// Uses the same layout as the health menu, with counts from vote_time_day,
		// vote_time_sunset and vote_time_night.
		ItemStack day = getItem(MaterialZ.valueOf(menus.getString("time-menu.day.item")).parseMaterial(), 1, menus.getInt("time-menu.day.data"), menus.getString("time-menu.day.name").replaceAll("&", "§"), menus.getStringList("time-menu.day.lore"), game.getInt("vote_time_day"));
		ItemStack sunset = getItem(MaterialZ.valueOf(menus.getString("time-menu.sunset.item")).parseMaterial(), 1, menus.getInt("time-menu.sunset.data"), menus.getString("time-menu.sunset.name").replaceAll("&", "§"), menus.getStringList("time-menu.sunset.lore"), game.getInt("vote_time_sunset"));
		ItemStack night = getItem(MaterialZ.valueOf(menus.getString("time-menu.night.item")).parseMaterial(), 1, menus.getInt("time-menu.night.data"), menus.getString("time-menu.night.name").replaceAll("&", "§"), menus.getStringList("time-menu.night.lore"), game.getInt("vote_time_night"));
		ItemStack back = getItemPre(MaterialZ.valueOf(menus.getString("time-menu.back-item.item")).parseMaterial(), 1, menus.getInt("time-menu.back-item.data"), menus.getString("time-menu.back-item.name").replaceAll("&", "§"), menus.getStringList("time-menu.back-item.lore"));
		
		inv.setItem(menus.getInt("time-menu.day.slot"), day);
		inv.setItem(menus.getInt("time-menu.sunset.slot"), sunset);
		inv.setItem(menus.getInt("time-menu.night.slot"), night);
		inv.setItem(menus.getInt("time-menu.back-item.slot"), back);
		
		p.openInventory(inv);
	}
	
	/**
	 * Data is narrowed to short, so 40000 would become -25536. The name is colour-converted again
	 * here, which changes nothing once no "&" is left.
	 */
	public static ItemStack getItem (Material material, int amount, int data, String name, List<String> lores, int votes) 
	{
		ItemStack item = new ItemStack(material, amount, (short) data);
		ItemMeta meta= item.getItemMeta();
		
		meta.setDisplayName(name.replaceAll("&", "§"));
		
		List<String> colors = new ArrayList<String>();
		for (String st : lores)
		{
			// <votes> is filled before "&" is converted, so "&7Votes: <votes>" with 4 votes
			// becomes "§7Votes: 4".
			colors.add(st.replaceAll("<votes>", String.valueOf(votes)).replaceAll("&", "§"));
		}
		
		meta.setLore(colors);
		item.setItemMeta(meta);
		
		return item;		
	}
	
	/**
	 * Works like getItem without a vote count. Lore lines only get "&" turned into "§", and any
	 * <votes> text stays as written.
	 */
	public static ItemStack getItemPre (Material material, int amount, int data, String name, List<String> lores) 
	{
		ItemStack item = new ItemStack(material, amount, (short) data);
		ItemMeta meta= item.getItemMeta();
		
		meta.setDisplayName(name.replaceAll("&", "§"));
		
		List<String> colors = new ArrayList<String>();
		for (String st : lores)
		{
			colors.add(st.replaceAll("&", "§"));
		}
		
		meta.setLore(colors);
		item.setItemMeta(meta);
		
		return item;		
	}
	
}
