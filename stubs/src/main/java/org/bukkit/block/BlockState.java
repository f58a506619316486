// Stand-in: a snapshot of a block, as Block.getState() gives it.
package org.bukkit.block;

public class BlockState {
	final Block block;

	BlockState(Block block) {
		this.block = block;
	}
}
