// Stand-in: an inventory's slots, its type and (for a menu) its title.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	private final InventoryType type;
	final String title;
	private final ItemStack[] items;

	/** The server's: Bukkit.createInventory and every player make one. */
	public Inventory(InventoryType type, int size, String title) {
		this.type = type;
		this.title = title;
		items = new ItemStack[size];
	}

	public InventoryType getType() {
		return type;
	}

	public int getSize() {
		return items.length;
	}

	/** Null for an empty slot. */
	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void clear() {
		Arrays.fill(items, null);
	}
}
