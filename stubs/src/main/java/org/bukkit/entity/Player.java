// Stand-in: the Bukkit Player members that the plugin calls, with real state; what the client would see is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender, InventoryHolder {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private final Set<String> permissions = new HashSet<>();
	private final Set<Player> hidden = new HashSet<>();
	private boolean op;
	private boolean dead;
	private boolean allowFlight;
	private boolean flying;
	private double health = 20;
	private double maxHealth = 20;
	private int food = 20;
	private float saturation = 5;
	private int fireTicks;
	private float exp;
	private int level;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
	private InventoryView view;
	private EntityDamageEvent lastDamageCause;

	/** The server's: a player who joins at the given place. */
	public Player(String name, Location spawn) {
		super(spawn);
		this.name = name;
	}

	private static void print(String line) {
		Bukkit.getServer().getConsoleSender().sendMessage(line);
	}

	@Override
	public String getName() {
		return name;
	}

	/** Offline-mode style, from the name. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOnline() {
		return Bukkit.getOnlinePlayers().contains(this);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** An operator has every node. */
	@Override
	public boolean hasPermission(String node) {
		// Unlike Bukkit, where an operator lacks nodes whose default is false or not-op, an
		// operator here has any node.
		return op || permissions.contains(node);
	}

	/** The server's: grants a node (the console's perm line). */
	public void addPermission(String node) {
		permissions.add(node);
	}

	@Override
	public void sendMessage(String message) {
		for (String line : message.split("\n")) {
			print("[" + name + "] " + line);
		}
	}

	/**
	 * The fadeIn, stay and fadeOut timings are ignored.
	 */
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		print("[" + name + " title] " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
	}

	/**
	 * The location, volume and pitch are ignored.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		print("[" + name + " sound] " + sound);
	}

	public double getHealth() {
		return health;
	}

	/** Health 0 kills the player. */
	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) {
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", not " + health);
		}
		this.health = health;
		if (health == 0 && !dead) {
			die();
		}
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	public void setMaxHealth(double maxHealth) {
		if (maxHealth <= 0) {
			throw new IllegalArgumentException("Max health must be above 0, not " + maxHealth);
		}
		this.maxHealth = maxHealth;
		health = Math.min(health, maxHealth);
	}

	public int getFoodLevel() {
		return food;
	}

	public void setFoodLevel(int food) {
		this.food = food;
	}

	public float getSaturation() {
		return saturation;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	/** Creative and spectator may fly; the other modes may not. */
	public void setGameMode(GameMode mode) {
		// No PlayerGameModeChangeEvent is fired, unlike Bukkit, where a handler can cancel the
		// change.
		gameMode = mode;
		allowFlight = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
		flying &= allowFlight;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allow) {
		allowFlight = allow;
		flying &= allow;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean value) {
		if (value && !allowFlight) {
			throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
		}
		flying = value;
	}

	/** Closes an open inventory; a change of world fires PlayerChangedWorldEvent after the move. */
	public boolean teleport(Location to) {
		// Fires no PlayerTeleportEvent, so unlike Bukkit no handler can cancel or redirect the
		// move, and it always returns true.
		if (to.getWorld() == null) {
			throw new IllegalArgumentException("The location has no world");
		}
		World from = getWorld();
		closeInventory();
		location = to.clone();
		if (from != to.getWorld()) {
			Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
		}
		return true;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** With nothing open, the player's own crafting view. */
	public InventoryView getOpenInventory() {
		return view != null ? view : new InventoryView(this, null);
	}

	public InventoryView openInventory(Inventory inventory) {
		view = new InventoryView(this, inventory);
		return view;
	}

	public void closeInventory() {
		view = null;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	public boolean isDead() {
		return dead;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public void setLastDamageCause(EntityDamageEvent event) {
		lastDamageCause = event;
	}

	/** Damage of cause CUSTOM: EntityDamageEvent, then, unless cancelled, the health drops. */
	public void damage(double amount) {
		if (dead || gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR) {
			return;
		}
		EntityDamageEvent e = new EntityDamageEvent(this, DamageCause.CUSTOM, amount);
		Bukkit.getPluginManager().callEvent(e);
		if (!e.isCancelled()) {
			lastDamageCause = e;
			setHealth(Math.max(0, health - e.getDamage()));
		}
	}

	private void die() {
		dead = true;
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack[] items : new ItemStack[][] { inventory.getContents(), inventory.getArmorContents() }) {
			for (ItemStack i : items) {
				if (i != null) {
					drops.add(i);
				}
			}
		}
		PlayerDeathEvent e = new PlayerDeathEvent(this, drops, Math.min(level * 7, 100), name + " died");
		Bukkit.getPluginManager().callEvent(e);
		inventory.clear();
		level = 0;
		exp = 0;
		String dropped = e.getDrops().stream().map(String::valueOf).collect(Collectors.joining(", "));
		if (e.getDroppedExp() > 0) {
			dropped += (dropped.isEmpty() ? "" : ", ") + e.getDroppedExp() + " exp";
		}
		if (!dropped.isEmpty()) {
			print("[" + name + " drops] " + dropped);
		}
		if (e.getDeathMessage() != null) {
			print(e.getDeathMessage());
		}
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {
		/** A dead player comes back with full health at the default world's spawn. */
		public void respawn() {
			if (!dead) {
				return;
			}
			// Unlike Spigot, no PlayerRespawnEvent is fired and a bed spawn is never used.
			dead = false;
			health = maxHealth;
			food = 20;
			saturation = 5;
			fireTicks = 0;
			effects.clear();
			teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
		}
	}
}
