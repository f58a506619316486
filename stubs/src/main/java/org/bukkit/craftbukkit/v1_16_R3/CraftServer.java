// Stand-in: the server: worlds, players, plugins, scheduler, and the console lines (standin.md) that drive them.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Runs a server driven by console lines. start() must come first: it installs this server as
 * Bukkit's, makes the default world "world" at index 0, loads plugin jars in name order, then the
 * class-path plugin, and then enables them all. console() parses each line into joins, player
 * actions, block and world queries, ticks and commands. Each of these fires its event through the
 * plugin manager via call() and applies the result only if the event was not cancelled. stop()
 * takes effect only once.
 */
public class CraftServer implements Server {
	private final File dir;
	private final PrintStream out;
	private final boolean vault;
	private final boolean placeholderApi;
	private final Logger logger = Logger.getAnonymousLogger();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager services = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboards = new ScoreboardManager();
	private final List<World> worlds = new ArrayList<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(message);
		}

		@Override
		public boolean hasPermission(String node) {
			return true;
		}

		@Override
		public boolean isOp() {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};
	private StandInEconomy economy;
	boolean stopped;

	/** A server on the directory dir (worlds and plugins/ live there), printing everything to out. */
	public CraftServer(File dir, PrintStream out, boolean vault, boolean placeholderApi) {
		this.dir = dir;
		this.out = out;
		this.vault = vault;
		this.placeholderApi = placeholderApi;
		SimpleFormatter format = new SimpleFormatter();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord r) {
				boolean loud = r.getLevel().intValue() >= Level.WARNING.intValue();
				out.println((loud ? "[" + r.getLevel() + "] " : "") + format.formatMessage(r));
				for (Throwable t = r.getThrown(); t != null; t = t.getCause()) {
					out.println((t == r.getThrown() ? "" : "Caused by: ") + t);
					Arrays.stream(t.getStackTrace()).filter(f -> !f.getClassName().matches("(jdk\\.internal|java\\.lang\\.reflect)\\..*"))
							.limit(4).forEach(f -> out.println("\tat " + f));
				}
			}

			@Override
			public void flush() {
				out.flush();
			}

			@Override
			public void close() {
			}
		});
	}

	/** Becomes Bukkit's server, loads the default world, then loads and enables the plugins. */
	public void start() {
		Bukkit.setServer(this);
		createWorld(new WorldCreator("world"));
		ClassLoader own = getClass().getClassLoader();
		if (vault) {
			standIn("Vault");
			economy = new StandInEconomy();
			services.register(Economy.class, economy);
		}
		if (placeholderApi) {
			standIn("PlaceholderAPI");
		}
		File[] jars = new File(dir, "plugins").listFiles((d, n) -> n.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				try {
					URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, own);
					load(jar.getName(), loader.findResource("plugin.yml"), loader);
				} catch (MalformedURLException e) {
					logger.log(Level.SEVERE, "Could not load " + jar, e);
				}
			}
		}
		URL yml = own.getResource("plugin.yml");
		if (yml != null) {
			load("the class path", yml, own);
		}
		for (Plugin p : pluginManager.getPlugins()) {
			pluginManager.enablePlugin(p);
		}
	}

	private void standIn(String name) {
		try {
			pluginManager.loadPlugin(new PluginDescriptionFile(name, "1.0", Plugin.class.getName()),
					getClass().getClassLoader(), new File(dir, "plugins/" + name));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void load(String source, URL yml, ClassLoader loader) {
		if (yml == null) {
			logger.severe("Could not load " + source + ": it has no plugin.yml");
			return;
		}
		try (InputStream in = yml.openStream()) {
			PluginDescriptionFile d = new PluginDescriptionFile(in);
			Plugin p = pluginManager.loadPlugin(d, loader, new File(dir, "plugins/" + d.getName()));
			d.getCommands().forEach((name, c) -> commands.put(name.toLowerCase(),
					new PluginCommand(name, c.get("usage") == null ? "/<command>" : c.get("usage").toString(), p)));
		} catch (Exception | LinkageError e) {
			logger.log(Level.SEVERE, "Could not load " + source, e);
		}
	}

	/** Disables the plugins (last loaded first), then saves every world. Once only. */
	public void stop() {
		if (stopped) {
			return;
		}
		stopped = true;
		Plugin[] ps = pluginManager.getPlugins();
		for (int i = ps.length - 1; i >= 0; i--) {
			pluginManager.disablePlugin(ps[i]);
		}
		for (World w : worlds) {
			w.save();
		}
	}

	/** One console line; a line it cannot run gets a one-line error. */
	public void console(String line) {
		String trimmed = line.trim();
		String[] a = trimmed.split("\\s+");
		try {
			if (trimmed.isEmpty()) {
				return;
			}
			if (trimmed.startsWith("/")) {
				dispatch(console, trimmed.substring(1));
				return;
			}
			switch (a[0]) {
			case "join":
				join(a[1], a.length > 2 && a[2].equals("op"));
				break;
			case "perm":
				player(a[1]).addPermission(a[2]);
				break;
			case "show":
				show(player(a[1]));
				break;
			case "block":
				Block b = block(world(a[1]), a, 2);
				out.println("block " + String.join(" ", Arrays.copyOfRange(a, 1, 5)) + ": " + b.getType() + " data "
						+ b.getData() + (b.getState() instanceof Sign
								? " lines " + String.join(" | ", ((Sign) b.getState()).getLines())
								: ""));
				break;
			case "world":
				describe(a[1]);
				break;
			case "tick":
				tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
				break;
			case "stop":
				stop();
				break;
			default:
				act(player(a[0]), a, trimmed.substring(a[0].length()).trim());
			}
		} catch (RuntimeException e) {
			out.println("Cannot run '" + trimmed + "': " + (e instanceof ArrayIndexOutOfBoundsException ? "missing arguments"
					: e instanceof IllegalArgumentException && e.getMessage() != null ? e.getMessage() : e.toString()));
		}
	}

	private void act(Player p, String[] a, String rest) {
		if (rest.startsWith("/")) {
			out.println(p.getName() + " issued server command: " + rest);
			if (!call(new PlayerCommandPreprocessEvent(p, rest))) {
				dispatch(p, rest.substring(1));
			}
			return;
		}
		PlayerInventory inv = p.getInventory();
		ItemStack held = inv.getItem(inv.getHeldItemSlot());
		switch (a[1]) {
		case "chat":
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(p, rest.substring(4).trim(),
					new LinkedHashSet<>(players.values()));
			// The event is called on the thread running the console line, unlike the server, which
			// fires it asynchronously for player chat.
			call(chat);
			// The line is always "<name> message", unlike the server, which formats it with the
			// event's format and the player's display name.
			String message = "<" + p.getName() + "> " + chat.getMessage();
			out.println(message);
			chat.getRecipients().forEach(r -> r.sendMessage(message));
			break;
		case "hold":
			inv.setHeldItemSlot(Integer.parseInt(a[2]));
			break;
		case "use":
			call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, held, null));
			break;
		case "rightclick":
			call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, held, block(p.getWorld(), a, 2)));
			break;
		case "click":
			click(p, Integer.parseInt(a[2]));
			break;
		case "place":
			Material type = Material.valueOf(a[5].toUpperCase());
			Block placed = block(p.getWorld(), a, 2);
			if (!call(new BlockPlaceEvent(p))) {
				placed.setType(type);
			}
			break;
		case "break":
			Block broken = block(p.getWorld(), a, 2);
			if (broken.getType() == Material.AIR) {
				throw new IllegalArgumentException("there is no block to break");
			}
			if (!call(new BlockBreakEvent(broken, p))) {
				broken.setType(Material.AIR);
			}
			break;
		case "sign":
			sign(p, a);
			break;
		case "move":
			Location from = p.getLocation();
			Location to = new Location(from.getWorld(), number(a[2]), number(a[3]), number(a[4]));
			to.setPitch(from.getPitch());
			to.setYaw(from.getYaw());
			p.teleport(to);
			if (call(new PlayerMoveEvent(p))) {
				p.teleport(from);
			}
			break;
		case "attack":
			Player victim = player(a[2]);
			if (p.isDead() || p.getGameMode() == GameMode.SPECTATOR) {
				throw new IllegalArgumentException(p.getName() + " cannot attack now");
			}
			hurt(victim, new EntityDamageByEntityEvent(p, victim, DamageCause.ENTITY_ATTACK, number(a[3])));
			break;
		case "damage":
			hurt(p, new EntityDamageEvent(p, DamageCause.valueOf(a[2].toUpperCase()), number(a[3])));
			break;
		case "hunger":
			FoodLevelChangeEvent food = new FoodLevelChangeEvent(p, Math.max(0, p.getFoodLevel() - 1));
			if (!call(food)) {
				p.setFoodLevel(food.getFoodLevel());
			}
			break;
		case "drop":
			if (held == null) {
				throw new IllegalArgumentException(p.getName() + " holds nothing");
			}
			if (!call(new PlayerDropItemEvent(p))) {
				inv.setItem(inv.getHeldItemSlot(), null);
				out.println("[" + p.getName() + " drops] " + held);
			}
			break;
		case "gamemode":
			p.setGameMode(GameMode.valueOf(a[2].toUpperCase()));
			break;
		case "tp":
			World w = world(a[2]);
			p.teleport(a.length > 5 ? new Location(w, number(a[3]), number(a[4]), number(a[5])) : w.getSpawnLocation());
			break;
		case "respawn":
			p.spigot().respawn();
			break;
		case "quit":
			quit(p, p.getName() + " left the game");
			break;
		case "kick":
			PlayerKickEvent kick = new PlayerKickEvent(p, p.getName() + " left the game");
			call(kick);
			// A cancelled kick event is ignored and the player always leaves, unlike the server,
			// which keeps a player whose kick event is cancelled.
			quit(p, kick.getLeaveMessage() != null ? kick.getLeaveMessage() : p.getName() + " left the game");
			break;
		default:
			throw new IllegalArgumentException("unknown action '" + a[1] + "'");
		}
	}

	private void join(String name, boolean op) {
		if (players.containsKey(name)) {
			throw new IllegalArgumentException(name + " is already online");
		}
		Player p = new Player(name, worlds.get(0).getSpawnLocation());
		p.setOp(op);
		players.put(name, p);
		// Only the join event is fired, unlike the server, which fires pre-login and login events
		// first.
		PlayerJoinEvent e = new PlayerJoinEvent(p, name + " joined the game");
		call(e);
		if (e.getJoinMessage() != null) {
			out.println(e.getJoinMessage());
		}
	}

	private void quit(Player p, String message) {
		PlayerQuitEvent e = new PlayerQuitEvent(p, message);
		call(e);
		p.closeInventory();
		players.remove(p.getName());
		if (e.getQuitMessage() != null) {
			out.println(e.getQuitMessage());
		}
	}

	/** Runs a command line (without its "/") for the sender; a false result sends the command's usage. */
	private void dispatch(CommandSender sender, String line) {
		String[] parts = line.split(" ");
		String label = parts[0];
		PluginCommand c = commands.get(label.toLowerCase());
		if (c == null) {
			sender.sendMessage("Unknown command");
			return;
		}
		String plugin = c.getPlugin().getDescription().getFullName();
		if (!c.getPlugin().isEnabled()) {
			sender.sendMessage("Cannot execute command '" + label + "' in plugin " + plugin + " - plugin is disabled.");
			return;
		}
		boolean done;
		try {
			done = c.getExecutor() != null
					&& c.getExecutor().onCommand(sender, c, label, Arrays.copyOfRange(parts, 1, parts.length));
		} catch (Throwable t) {
			logger.log(Level.SEVERE, "Unhandled exception executing command '" + label + "' in plugin " + plugin, t);
			sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
			return;
		}
		if (!done) {
			sender.sendMessage(c.getUsage().replace("<command>", label));
		}
	}

	/** Damage that the console deals: the event, then, unless cancelled, the cause is kept and the health drops. */
	private void hurt(Player p, EntityDamageEvent e) {
		GameMode mode = p.getGameMode();
		if (p.isDead()) {
			throw new IllegalArgumentException(p.getName() + " is dead");
		}
		if (e.getCause() != DamageCause.VOID && (mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR)) {
			throw new IllegalArgumentException(p.getName() + " cannot be hurt in " + mode);
		}
		if (!call(e)) {
			p.setLastDamageCause(e);
			p.setHealth(Math.max(0, p.getHealth() - e.getDamage()));
		}
	}

	private void sign(Player p, String[] a) {
		Block b = block(p.getWorld(), a, 2);
		b.setType(Material.OAK_WALL_SIGN);
		b.setData(Byte.parseByte(a[5]));
		SignChangeEvent e = new SignChangeEvent(b, p,
				new String[] { a.length > 6 ? a[6] : "", a.length > 7 ? a[7] : "", "", "" });
		call(e);
		if (b.getState() instanceof Sign) {
			Sign s = (Sign) b.getState();
			for (int i = 0; i < 4; i++) {
				s.setLine(i, e.getLine(i));
			}
			s.update();
		}
	}

	/**
	 * Clicks a slot of the open view: the top inventory's slots first, then the player's own (with nothing open, only
	 * the player's). Unless cancelled, the item moves as a shift-click moves it: to the other inventory, or within the
	 * player's own between the hotbar and the rest.
	 */
	private void click(Player p, int raw) {
		InventoryView view = p.getOpenInventory();
		Inventory top = view.getTopInventory();
		Inventory own = p.getInventory();
		Inventory inv = top == null || raw >= top.getSize() ? own : top;
		int slot = inv == own && top != null ? raw - top.getSize() : raw;
		if (slot < 0 || slot >= inv.getSize()) {
			throw new IllegalArgumentException("there is no slot " + raw);
		}
		ItemStack item = inv.getItem(slot);
		if (call(new InventoryClickEvent(view, inv, slot, item)) || item == null || inv.getItem(slot) != item) {
			return;
		}
		Inventory to = inv == own && top != null ? top : own;
		int first = to != inv || slot >= 9 ? 0 : 9;
		int end = to != inv ? to.getSize() : slot < 9 ? 36 : 9;
		for (int i = first; i < end; i++) {
			if (to.getItem(i) == null) {
				to.setItem(i, item);
				inv.setItem(slot, null);
				return;
			}
		}
	}

	private void show(Player p) {
		Location l = p.getLocation();
		PlayerInventory inv = p.getInventory();
		out.println(p.getName() + ": " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ()
				+ ", " + p.getGameMode() + (p.isDead() ? ", dead" : "") + ", health " + p.getHealth() + "/"
				+ p.getMaxHealth() + ", food " + p.getFoodLevel() + ", saturation " + p.getSaturation() + ", level "
				+ p.getLevel() + ", exp " + p.getExp() + ", fire " + p.getFireTicks() + ", flight "
				+ (p.isFlying() ? "flying" : p.getAllowFlight() ? "allowed" : "off") + ", held slot "
				+ inv.getHeldItemSlot());
		for (PotionEffect e : p.getActivePotionEffects()) {
			out.println("  effect " + e.getType().getName() + " amplifier " + e.getAmplifier() + ", " + e.getDuration()
					+ " ticks");
		}
		for (int i = 0; i < inv.getSize(); i++) {
			if (inv.getItem(i) != null) {
				out.println("  slot " + i + ": " + inv.getItem(i));
			}
		}
		String[] armour = { "boots", "leggings", "chestplate", "helmet" };
		ItemStack[] worn = inv.getArmorContents();
		for (int i = 3; i >= 0; i--) {
			if (worn[i] != null) {
				out.println("  " + armour[i] + ": " + worn[i]);
			}
		}
		InventoryView view = p.getOpenInventory();
		out.println("  open: " + view.getTitle());
		Inventory top = view.getTopInventory();
		for (int i = 0; top != null && i < top.getSize(); i++) {
			if (top.getItem(i) != null) {
				out.println("  open " + i + ": " + top.getItem(i));
			}
		}
		Objective o = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
		if (o != null) {
			out.println("  sidebar: " + o.getDisplayName());
			p.getScoreboard().getEntries().stream().filter(e -> o.getScore(e).isScoreSet())
					.sorted(Comparator.comparingInt((String e) -> -o.getScore(e).getScore()))
					.forEach(e -> out.println("    " + o.getScore(e).getScore() + ": " + e));
		}
		String hidden = players.values().stream().filter(x -> !p.canSee(x)).map(Player::getName)
				.collect(Collectors.joining(", "));
		if (!hidden.isEmpty()) {
			out.println("  hidden: " + hidden);
		}
		if (economy != null) {
			out.println("  balance: " + economy.getBalance(p));
		}
	}

	private void describe(String name) {
		World w = getWorld(name);
		if (w == null) {
			out.println("world " + name + ": not loaded");
			return;
		}
		Map<String, Integer> entities = new TreeMap<>();
		for (Entity e : w.getEntities()) {
			entities.merge(e.toString(), 1, Integer::sum);
		}
		String players = w.getPlayers().stream().map(Player::getName).collect(Collectors.joining(", "));
		out.println("world " + name + ": loaded, time " + w.getTime() + ", players " + (players.isEmpty() ? "none" : players)
				+ entities.entrySet().stream().map(e -> ", " + e.getValue() + " x " + e.getKey()).collect(Collectors.joining()));
	}

	/** n server ticks: the due tasks, then world time and potion effects move on by one. */
	private void tick(int n) {
		for (int i = 0; i < n; i++) {
			scheduler.tick();
			for (World w : worlds) {
				w.setTime(w.getTime() + 1);
			}
			for (Player p : new ArrayList<>(players.values())) {
				for (PotionEffect e : p.getActivePotionEffects()) {
					p.removePotionEffect(e.getType());
					if (e.getDuration() > 1) {
						p.addPotionEffect(new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier()));
					}
				}
			}
		}
	}

	private boolean call(Event e) {
		pluginManager.callEvent(e);
		return e instanceof Cancellable && ((Cancellable) e).isCancelled();
	}

	private Player player(String name) {
		Player p = players.get(name);
		if (p == null) {
			throw new IllegalArgumentException("no player named " + name + " is online");
		}
		return p;
	}

	private World world(String name) {
		World w = getWorld(name);
		if (w == null) {
			throw new IllegalArgumentException("no world named " + name + " is loaded");
		}
		return w;
	}

	private static Block block(World w, String[] a, int i) {
		return w.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
	}

	private static double number(String s) {
		return Double.parseDouble(s);
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public ServicesManager getServicesManager() {
		return services;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public CommandSender getConsoleSender() {
		return console;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public List<World> getWorlds() {
		return new ArrayList<>(worlds);
	}

	@Override
	public World getWorld(String name) {
		for (World w : worlds) {
			if (w.getName().equals(name)) {
				return w;
			}
		}
		return null;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	@Override
	public ScoreboardManager getScoreboardManager() {
		return scoreboards;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size < 9 || size > 54 || size % 9 != 0) {
			throw new IllegalArgumentException("A chest inventory's size must be a multiple of 9 from 9 to 54, not " + size);
		}
		return new Inventory(InventoryType.CHEST, size, title);
	}

	/** The loaded world of that name, else the one in its folder under the server directory (made if missing). */
	@Override
	public World createWorld(WorldCreator creator) {
		// No world init or load event is fired, unlike the server, which fires them when it loads
		// a world.
		World w = getWorld(creator.name());
		if (w == null) {
			w = new World(creator.name(), new File(dir, creator.name()), creator.generator());
			worlds.add(w);
		}
		return w;
	}

	/** False for the default world, a world not loaded or one with players in it. */
	@Override
	public boolean unloadWorld(World world, boolean save) {
		// No world unload event is fired, unlike the server, which fires one and returns false if
		// it is cancelled.
		if (worlds.indexOf(world) <= 0 || !world.getPlayers().isEmpty()) {
			return false;
		}
		if (save) {
			world.save();
		}
		worlds.remove(world);
		return true;
	}

	@Override
	public File getWorldContainer() {
		return dir;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}
}
