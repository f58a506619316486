package me.valviro.fc.managers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import me.valviro.fc.Main;
import me.valviro.fc.utils.Void1_13plus;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;

/**
 * Makes the arenas' void worlds, saves them as maps in the maps folder and puts them back from
 * there.
 */
public class WorldManager {

	Main plugin;

	public WorldManager(Main plugin) {
		this.plugin = plugin;
	}

	public void createEmptyWorld(Player p, String name) {
		World world = Bukkit.createWorld(new WorldCreator(name).generator(new Void1_13plus()));
		p.teleport(world.getSpawnLocation());
	}

	/**
	 * Saves the world, then copies its folder over maps/<name>.
	 */
	public void copyWorld(World world) {
		world.save();
		File map = new File(plugin.getDataFolder() + "/maps", world.getName());
		delete(map);
		copy(world.getWorldFolder(), map);
	}

	/**
	 * Unloads the world without saving, replaces its folder with its saved map when there is one,
	 * and loads it again.
	 */
	public void resetWorld(String name) {
		World world = Bukkit.getWorld(name);
		if (world != null)
			Bukkit.unloadWorld(world, false);
		File map = new File(plugin.getDataFolder() + "/maps", name);
		if (map.exists()) {
			File folder = new File(Bukkit.getWorldContainer(), name);
			delete(folder);
			copy(map, folder);
		}
		Bukkit.createWorld(new WorldCreator(name).generator(new Void1_13plus()));
	}

	private void copy(File from, File to) {
		try (Stream<Path> files = Files.walk(from.toPath())) {
			for (Path path : (Iterable<Path>) files::iterator)
				Files.copy(path, to.toPath().resolve(from.toPath().relativize(path).toString()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void delete(File folder) {
		if (!folder.exists())
			return;
		try (Stream<Path> files = Files.walk(folder.toPath())) {
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
