// Stand-in: a world kept in its folder under the server directory: its blocks (saved to one text file), time and entities.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public class World {
	private static final String BLOCKS = "blocks.txt";

	private final String name;
	private final File folder;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private long time;

	/** Reads the world's block file if its folder has one; otherwise makes the folder, asks the generator for the spawn chunk and saves. */
	public World(String name, File folder, ChunkGenerator generator) {
		this.name = name;
		this.folder = folder;
		File file = new File(folder, BLOCKS);
		if (file.isFile()) {
			read(file);
			return;
		}
		folder.mkdirs();
		// With no generator the world stays all air, unlike Bukkit, which then uses its default
		// terrain generator.
		if (generator != null) {
			ChunkGenerator.ChunkData data = generator.generateChunkData(this, new Random(name.hashCode()), 0, 0,
					new ChunkGenerator.BiomeGrid() {
					});
			for (int x = 0; x < 16; x++) {
				for (int y = 0; y < 256; y++) {
					for (int z = 0; z < 16; z++) {
						Material m = data.getType(x, y, z);
						if (m != Material.AIR) {
							getBlockAt(x, y, z).setType(m);
						}
					}
				}
			}
		}
		save();
	}

	private void read(File file) {
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] p = line.split("\t", -1);
				if (p[0].equals("time")) {
					time = Long.parseLong(p[1]);
					continue;
				}
				Block b = getBlockAt(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
				b.setType(Material.valueOf(p[3]));
				b.setData(Byte.parseByte(p[4]));
				if (b.getState() instanceof Sign) {
					Sign s = (Sign) b.getState();
					for (int i = 0; i < 4 && 5 + i < p.length; i++) {
						s.setLine(i, p[5 + i]);
					}
					s.update();
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the time and every non-air block (type, data, a sign's lines) to the world's block file. */
	public void save() {
		StringBuilder s = new StringBuilder("time\t" + time + "\n");
		blocks.forEach((k, b) -> {
			if (b.getType() == Material.AIR) {
				return;
			}
			s.append(k.get(0)).append('\t').append(k.get(1)).append('\t').append(k.get(2)).append('\t')
					.append(b.getType()).append('\t').append(b.getData());
			if (b.getState() instanceof Sign) {
				s.append('\t').append(String.join("\t", ((Sign) b.getState()).getLines()));
			}
			s.append('\n');
		});
		try {
			folder.mkdirs();
			Files.write(new File(folder, BLOCKS).toPath(), s.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getName() {
		return name;
	}

	public File getWorldFolder() {
		return folder;
	}

	public Location getSpawnLocation() {
		// A new Location at 0.5, 64, 0.5 on each call, unlike Bukkit, where the spawn is the
		// world's stored spawn point and can be set.
		return new Location(this, 0.5, 64, 0.5);
	}

	public long getTime() {
		return time;
	}

	public void setTime(long t) {
		time = ((t % 24000) + 24000) % 24000;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
	}

	public List<Player> getPlayers() {
		return Bukkit.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).collect(Collectors.toList());
	}

	public List<Entity> getEntities() {
		return new ArrayList<>(entities);
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		// Only fireworks can be spawned here; Bukkit's World spawns any spawnable entity class.
		if (type != Firework.class) {
			throw new IllegalArgumentException("Cannot spawn an entity of class " + type.getName());
		}
		T e = type.cast(new Firework(location));
		entities.add(e);
		return e;
	}
}
