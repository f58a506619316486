// Stand-in: the enchantments the plugin's default kit names, found by their legacy names.
package org.bukkit.enchantments;

public final class Enchantment {
	public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");
	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL");

	private final String name;

	private Enchantment(String name) {
		this.name = name;
	}

	/** Null for a name it does not know. */
	public static Enchantment getByName(String name) {
		for (Enchantment e : new Enchantment[] { DAMAGE_ALL, PROTECTION_ENVIRONMENTAL }) {
			if (e.name.equals(name)) {
				return e;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
