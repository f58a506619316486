// Stand-in: a snapshot of a sign's four lines; update() writes them back to the block.
package org.bukkit.block;

import org.bukkit.Material;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public String[] getLines() {
		return lines.clone();
	}

	public void setLine(int index, String line) {
		lines[index] = line == null ? "" : line;
	}

	/** False, writing nothing, when the block is no longer a sign. */
	public boolean update() {
		if (block.getType() != Material.OAK_WALL_SIGN) {
			return false;
		}
		block.lines = lines.clone();
		return true;
	}
}
