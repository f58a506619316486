// Stand-in: what owns an inventory (a player); menus made by the plugin have none.
package org.bukkit.inventory;

public interface InventoryHolder {
	Inventory getInventory();
}
