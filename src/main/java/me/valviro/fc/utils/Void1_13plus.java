/*
 * Generates every chunk as the empty chunk data from createChunkData, with no blocks placed, so
 * worlds using it are void.
 */
package me.valviro.fc.utils;

import java.util.Random;

import javax.annotation.Nonnull;

import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;

public class Void1_13plus extends ChunkGenerator {

	@Override
	@Nonnull
	public ChunkGenerator.ChunkData generateChunkData(@Nonnull World world, @Nonnull Random random, int x, int z,
			@Nonnull BiomeGrid biome) {
		
		return createChunkData(world);
	}

}
