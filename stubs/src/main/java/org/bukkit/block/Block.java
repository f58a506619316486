// Stand-in: one block of a world with its type, legacy data byte and (for signs) lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	private byte data;
	String[] lines = { "", "", "", "" };

	/** The server's: World.getBlockAt makes one per position. */
	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		data = 0;
		lines = new String[] { "", "", "", "" };
	}

	public byte getData() {
		return data;
	}

	/** The server's: sets the legacy data byte (a wall sign's facing) when a world is read or the console places a sign. */
	public void setData(byte data) {
		this.data = data;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.modX, y, z + face.modZ);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public BlockState getState() {
		return type == Material.OAK_WALL_SIGN ? new Sign(this) : new BlockState(this);
	}
}
