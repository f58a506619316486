// Stand-in: a player's 36 slots, armour and held hotbar slot; clear() empties the armour too.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
	/** Boots, leggings, chestplate, helmet. */
	private final ItemStack[] armor = new ItemStack[4];
	private int held;

	public PlayerInventory() {
		super(InventoryType.PLAYER, 36, "Inventory");
	}

	@Override
	public void clear() {
		super.clear();
		Arrays.fill(armor, null);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	/** Null empties every armour slot. */
	public void setArmorContents(ItemStack[] items) {
		for (int i = 0; i < 4; i++) {
			// Entries past the fourth are silently ignored here, whereas CraftBukkit rejects an
			// armour array longer than four with an exception.
			armor[i] = items == null || i >= items.length ? null : items[i];
		}
	}

	public void setHelmet(ItemStack item) {
		armor[3] = item;
	}

	public void setChestplate(ItemStack item) {
		armor[2] = item;
	}

	public void setLeggings(ItemStack item) {
		armor[1] = item;
	}

	public void setBoots(ItemStack item) {
		armor[0] = item;
	}

	public int getHeldItemSlot() {
		return held;
	}

	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) {
			throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		}
		held = slot;
	}
}
