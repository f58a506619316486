// Stand-in: the kinds of inventory: a chest-like menu or a player's own.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST, PLAYER
}
