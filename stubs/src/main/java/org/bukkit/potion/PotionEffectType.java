// Stand-in: the potion effect types the plugin gives.
package org.bukkit.potion;

public final class PotionEffectType {
	public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");
	public static final PotionEffectType CONFUSION = new PotionEffectType("CONFUSION");

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
