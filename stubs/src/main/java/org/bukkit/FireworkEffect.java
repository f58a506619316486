// Stand-in: a firework burst (type, colour, fade colour) built the way the plugin builds it.
package org.bukkit;

public final class FireworkEffect {
	public enum Type {
		STAR
	}

	private final Type type;
	private final Color color;
	private final Color fade;

	private FireworkEffect(Type type, Color color, Color fade) {
		this.type = type;
		this.color = color;
		this.fade = fade;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return type + " " + color + (fade == null ? "" : " fading to " + fade);
	}

	public static final class Builder {
		private Type type = Type.STAR;
		private Color color;
		private Color fade;

		public Builder withColor(Color c) {
			// Replaces the one colour, unlike Bukkit, whose builder adds each colour given to a
			// list.
			color = c;
			return this;
		}

		public Builder withFade(Color c) {
			fade = c;
			return this;
		}

		public Builder with(Type t) {
			type = t;
			return this;
		}

		public FireworkEffect build() {
			if (color == null) {
				throw new IllegalStateException("Cannot make a firework effect without a colour");
			}
			return new FireworkEffect(type, color, fade);
		}
	}
}
