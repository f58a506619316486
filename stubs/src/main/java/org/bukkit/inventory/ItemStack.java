// Stand-in: an item: type, amount, legacy data and its meta (name, lore, enchantments).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private final short data;
	private ItemMeta meta;

	public ItemStack(Material type, int amount, short data) {
		this.type = type;
		this.amount = amount;
		this.data = data;
	}

	public Material getType() {
		return type;
	}

	/** A copy; null for air. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) {
			return null;
		}
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	/** Kept in the item's meta, as on a server: a meta taken before and set after replaces it. */
	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		if (meta == null) {
			meta = new ItemMeta();
		}
		meta.addEnchant(enchantment, level, true);
	}

	@Override
	public String toString() {
		return type + " x" + amount + (data == 0 ? "" : " data " + data) + (meta == null ? "" : meta.toString());
	}
}
