// Stand-in: a position in a world with pitch and yaw; a value with equals/hashCode (the plugin keys maps on it).
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

public class Location implements Cloneable {
	private final World world;
	/**
	 * Coordinates are fixed after construction, unlike Bukkit's Location, whose setters and add
	 * methods change them in place.
	 */
	private final double x;
	private final double y;
	private final double z;
	private float pitch;
	private float yaw;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	@Override
	public Location clone() {
		try {
			return (Location) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Location)) {
			return false;
		}
		Location l = (Location) o;
		return world == l.world && Double.compare(x, l.x) == 0 && Double.compare(y, l.y) == 0
				&& Double.compare(z, l.z) == 0 && Float.compare(pitch, l.pitch) == 0 && Float.compare(yaw, l.yaw) == 0;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world, x, y, z, pitch, yaw);
	}
}
