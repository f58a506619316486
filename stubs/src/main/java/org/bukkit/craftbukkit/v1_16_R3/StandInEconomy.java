// Stand-in: the economy that --vault registers, keeping each player's balance for the server's run.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

public class StandInEconomy implements Economy {
	private final Map<UUID, Double> balances = new HashMap<>();

	@Override
	public void depositPlayer(Player player, double amount) {
		if (amount < 0) {
			throw new IllegalArgumentException("Cannot deposit a negative amount");
		}
		balances.merge(player.getUniqueId(), amount, Double::sum);
	}

	public double getBalance(Player player) {
		return balances.getOrDefault(player.getUniqueId(), 0.0);
	}
}
