// Stand-in: what a player has open: a menu (its top inventory and title) or, with nothing open, their crafting view.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {
	private final Player player;
	private final Inventory top;

	/** The server's: top is null for the player's own crafting view. */
	public InventoryView(Player player, Inventory top) {
		this.player = player;
		this.top = top;
	}

	public Player getPlayer() {
		return player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public String getTitle() {
		return top == null ? "Crafting" : top.title;
	}

	public void close() {
		player.closeInventory();
	}
}
