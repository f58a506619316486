package me.valviro.fc.objects;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;

/**
 * A join sign: where it stands, the game it joins and the block it hangs on.
 */
public class GameSign {

	private Location location;
	private String game;
	private Block retract;

	public GameSign(Location location, String game, Block retract) {
		this.location = location;
		this.game = game;
		this.retract = retract;
	}

	public String getGame() {
		return game;
	}

	public Sign getSign() {
		return (Sign) location.getBlock().getState();
	}

	public Block getRetract() {
		return retract;
	}
}
