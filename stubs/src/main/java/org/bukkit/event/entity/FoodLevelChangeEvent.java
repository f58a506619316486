// Stand-in: a player's food level is about to change; unless cancelled it takes the new level.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event implements Cancellable {
	private final Entity entity;
	private final int level;
	private boolean cancelled;

	public FoodLevelChangeEvent(Entity entity, int level) {
		this.entity = entity;
		this.level = level;
	}

	public Entity getEntity() {
		return entity;
	}

	public int getFoodLevel() {
		return level;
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
