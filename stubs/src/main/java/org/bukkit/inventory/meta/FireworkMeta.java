// Stand-in: a firework's effects and flight power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {
	private List<FireworkEffect> effects = new ArrayList<>();
	private int power = 1;

	public void addEffect(FireworkEffect effect) {
		// A null effect is simply stored in this stub, whereas Bukkit rejects a null effect with
		// an IllegalArgumentException.
		effects.add(effect);
	}

	public void setPower(int power) {
		if (power < 0 || power > 127) {
			throw new IllegalArgumentException("Power must be between 0 and 127, not " + power);
		}
		this.power = power;
	}

	@Override
	public FireworkMeta clone() {
		FireworkMeta m = (FireworkMeta) super.clone();
		m.effects = new ArrayList<>(effects);
		return m;
	}

	@Override
	public String toString() {
		return effects + " power " + power + super.toString();
	}
}
