// Stand-in: a player clicks a slot of an inventory in their open view; a cancelled click changes nothing.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Has no click type, action, raw slot or cursor, and getWhoClicked gives Player, not HumanEntity
 * as in Bukkit.
 */
public class InventoryClickEvent extends Event implements Cancellable {
	private final InventoryView view;
	private final Inventory clicked;
	private final int slot;
	private final ItemStack current;
	private boolean cancelled;

	public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, ItemStack current) {
		this.view = view;
		this.clicked = clicked;
		this.slot = slot;
		this.current = current;
	}

	public Player getWhoClicked() {
		return view.getPlayer();
	}

	public InventoryView getView() {
		return view;
	}

	public Inventory getClickedInventory() {
		return clicked;
	}

	public int getSlot() {
		return slot;
	}

	public ItemStack getCurrentItem() {
		return current;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
