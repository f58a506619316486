// Stand-in: a world generator; the server asks it for the spawn chunk of a world it creates.
package org.bukkit.generator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;

public abstract class ChunkGenerator {
	public interface ChunkData {
		void setBlock(int x, int y, int z, Material material);

		Material getType(int x, int y, int z);
	}

	public interface BiomeGrid {
	}

	public abstract ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biome);

	/** Empty chunk data (all air) for the generator to fill. */
	protected final ChunkData createChunkData(World world) {
		Map<List<Integer>, Material> blocks = new HashMap<>();
		return new ChunkData() {
			@Override
			public void setBlock(int x, int y, int z, Material material) {
				blocks.put(List.of(x, y, z), material);
			}

			@Override
			public Material getType(int x, int y, int z) {
				return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
			}
		};
	}
}
