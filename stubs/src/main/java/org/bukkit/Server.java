// Stand-in: the Server members that the plugin and the stand-in API reach through Bukkit.getServer().
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Declares only a few members of Bukkit's Server interface; the real interface has many more, such
 * as getPlayer and broadcastMessage.
 */
public interface Server {
	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	BukkitScheduler getScheduler();

	CommandSender getConsoleSender();

	Logger getLogger();

	List<World> getWorlds();

	World getWorld(String name);

	Collection<? extends Player> getOnlinePlayers();

	ScoreboardManager getScoreboardManager();

	Inventory createInventory(InventoryHolder owner, int size, String title);

	World createWorld(WorldCreator creator);

	boolean unloadWorld(World world, boolean save);

	File getWorldContainer();

	PluginCommand getPluginCommand(String name);
}
