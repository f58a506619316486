/*
 * Builds and refreshes each player's sidebar scoreboard from the scoreboard config, picking one of
 * five board kinds (lobby, waiting, starting, in-game or spectator, win) from whether the player
 * is in a game and that game's state. The create methods clear the sidebar, fill a new
 * ScoreboardUtil and record it in two per-player maps. update is the entry point for periodic
 * refreshes: it compares the stored kind tag with the current situation and either rewrites the
 * lines of the existing ScoreboardUtil or calls the matching create method. placeLang, lobby and
 * inGame turn config text into the final line strings.
 */
package me.valviro.fc.managers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import me.clip.placeholderapi.PlaceholderAPI;
import me.valviro.fc.Main;
import me.valviro.fc.game.Game;
import me.valviro.fc.game.State;
import me.valviro.fc.utils.ScoreboardUtil;
import me.valviro.fc.utils.UtilsForGame;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;

public class ScoreboardManager {
    
    /**
     * Kind tag of the board each player last received ("lobby", "prelobby", "starting", "ingame"
     * or "win"); update compares it with the current state to choose between an in-place refresh
     * and a rebuild.
     */
    private HashMap<Player, String> sb = new HashMap<>();
    /**
     * The ScoreboardUtil last built for each player, kept so update can rewrite its lines without
     * building a new board; remove must clear this map together with sb.
     */
    private HashMap<Player, ScoreboardUtil> score = new HashMap<>();
    
    Main plugin;
    
    public ScoreboardManager(Main plugin) {
	this.plugin = plugin;
    }
    
    public HashMap<Player, String> getSB() {
	return sb;
    }
    
    /**
     * Does nothing unless lobby.enabled is true and the player's world is not listed in
     * lobby.disabled-worlds; in that case sb and score are left untouched.
     */
    public void createLobbyBoard(Player p) {
	if(!ConfigManager.scoreboard.getBoolean("lobby.enabled"))
	    return;
	if(!ConfigManager.scoreboard.getStringList("lobby.disabled-worlds").contains(p.getWorld().getName())) {
	    sb.put(p, "lobby");
	    p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
	    ScoreboardUtil scoreboardUtil = new ScoreboardUtil("all", "starting", false);
	    scoreboardUtil.setName(ConfigManager.scoreboard.getString("lobby.title"));
	    String titulo = placeLang(p, "lobby.display");
	    // placeLang joined the config list with newlines and this splits it back into lines; an
	    // empty config list yields a single empty string, so the board gets one blank line.
	    String[] title = titulo.split("\\n");
	    Integer n = 1;
	    Integer n2 = title.length-1;
	    while(n < title.length + 1) {
		scoreboardUtil.lines(n, lobby(p, title[n2]));
		n++;
		n2--;
	    }
	    scoreboardUtil.build(p);
	    score.put(p, scoreboardUtil);
	}
    }
    /**
     * Expects p to be in a game, because inGame reads from the game without a null check; the same
     * holds for the starting, game and win boards.
     */
    public void createWaitingBoard(Player p) {
	sb.put(p, "prelobby");
	Game game = plugin.getGM().getGameByPlayer(p);
	p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
	ScoreboardUtil scoreboardUtil = new ScoreboardUtil("lobby", "starting", false);
	scoreboardUtil.setName(ConfigManager.scoreboard.getString("prelobby.title"));
	String titulo = placeLang(p, "prelobby.display");
	String[] title = titulo.split("\\n");
	Integer n = 1;
	Integer n2 = title.length-1;
	while(n < title.length + 1) {
	    scoreboardUtil.lines(n, inGame(p, title[n2], game));
	    n++;
	    n2--;
	}
	scoreboardUtil.build(p);
	score.put(p, scoreboardUtil);
    }
    public void createStartingBoard(Player p) {
	sb.put(p, "starting");
	Game game = plugin.getGM().getGameByPlayer(p);
	p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
	ScoreboardUtil scoreboardUtil = new ScoreboardUtil("starting", "starting", false);
	scoreboardUtil.setName(ConfigManager.scoreboard.getString("starting.title"));
	String titulo = placeLang(p, "starting.display");
	String[] title = titulo.split("\\n");
	Integer n = 1;
	Integer n2 = title.length-1;
	while(n < title.length + 1) {
	    scoreboardUtil.lines(n, inGame(p, title[n2], game));
	    n++;
	    n2--;
	}
	scoreboardUtil.build(p);
	score.put(p, scoreboardUtil);	
    }
    public void createGameBoard(Player p) {
	// The tag is set before the membership checks, so a player in neither the players nor the
	// spectators list is tagged "ingame" and gets no new board.
	sb.put(p, "ingame");
	Game game = plugin.getGM().getGameByPlayer(p);
	if(game.getPlayers().contains(p)) {
	    p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
	    ScoreboardUtil scoreboardUtil = new ScoreboardUtil("game-normal", "starting", false);
	    scoreboardUtil.setName(ConfigManager.scoreboard.getString("ingame.title"));
	    String titulo = placeLang(p, "ingame.display");
	    String[] title = titulo.split("\\n");
	    Integer n = 1;
	    Integer n2 = title.length-1;
	    while(n < title.length + 1) {
		scoreboardUtil.lines(n, inGame(p, title[n2], game));
		n++;
		n2--;
	    }
	    scoreboardUtil.build(p);
	    score.put(p, scoreboardUtil);		    
	    return;
	}
	// Spectators get the same board type but with the spectInGame title and lines.
	if(game.getSpects().contains(p)) {
	    p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
	    ScoreboardUtil scoreboardUtil = new ScoreboardUtil("game-normal", "starting", false);
	    scoreboardUtil.setName(ConfigManager.scoreboard.getString("spectInGame.title"));
	    String titulo = placeLang(p, "spectInGame.display");
	    String[] title = titulo.split("\\n");
	    Integer n = 1;
	    Integer n2 = title.length-1;
	    while(n < title.length + 1) {
		scoreboardUtil.lines(n, inGame(p, title[n2], game));
		n++;
		n2--;
	    }
	    scoreboardUtil.build(p);
	    score.put(p, scoreboardUtil);
	    return;
	}
    }
    public void createWinBoard(Player p) {
	sb.put(p, "win");
	Game game = plugin.getGM().getGameByPlayer(p);
	p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
	ScoreboardUtil scoreboardUtil = new ScoreboardUtil("game-normal", "win", false);
	scoreboardUtil.setName(ConfigManager.scoreboard.getString("win.title"));
	// The winner name is substituted into the whole text before it is split, so every line can use
	// <winner>.
	String titulo = placeLang(p, "win.display").replaceAll("<winner>", game.getWinner());
	String[] title = titulo.split("\\n");
	Integer n = 1;
	Integer n2 = title.length-1;
	while(n < title.length + 1) {
	    scoreboardUtil.lines(n, inGame(p, title[n2], game));
	    n++;
	    n2--;
	}
	scoreboardUtil.build(p);
	score.put(p, scoreboardUtil);		    
    }

    /**
     * Returns early for a null or offline player. A player not in a game gets the lobby board or a
     * blank scoreboard. A player in a game gets the board that matches the game's state.
     */
    public void update(Player p) {
	if(p == null)
	    return;
	if(!p.isOnline())
	    return;
	ScoreboardUtil scoreboardUtil = score.get(p);
	if(plugin.getGM().getGameByPlayer(p) == null) {
	    // With the lobby board disabled, a player who still has a tag gets a fresh empty Bukkit
	    // scoreboard, so the old sidebar disappears.
	    if(!ConfigManager.scoreboard.getBoolean("lobby.enabled")) {
		if(sb.containsKey(p)) {
		    sb.remove(p);
		    p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
		}
		return;
	    }
	    if(!ConfigManager.scoreboard.getStringList("lobby.disabled-worlds").contains(p.getWorld().getName())) {
		// A matching tag means a board of this kind already exists, so only its title and lines
		// are rewritten; build is not called again.
		if(sb.containsKey(p) && sb.get(p).equals("lobby")) {
		    scoreboardUtil.setName(ConfigManager.scoreboard.getString("lobby.title"));
		    String titulo = placeLang(p, "lobby.display");
		    String[] title = titulo.split("\\n");
		    Integer n = 1;
		    Integer n2 = title.length-1;
		    while(n < title.length + 1) {
			scoreboardUtil.lines(n, lobby(p, title[n2]));
			n++;
			n2--;
		    }
		    return;
		}
		// Any other tag, or no tag, such as a player who has just left a game, leads to a full
		// rebuild.
		createLobbyBoard(p);
		return;
	    }
	    // In a disabled world the tag is dropped and the player gets an empty scoreboard.
	    if(sb.containsKey(p)) {
		sb.remove(p);
		p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
	    }
	} else {
	    if(plugin.getGM().getGameByPlayer(p) == null)
		return;
	    Game game = plugin.getGM().getGameByPlayer(p);
	    if(game.isState(State.WAITING)) {
		if(sb.containsKey(p) && sb.get(p).equals("prelobby")) {
		    scoreboardUtil.setName(ConfigManager.scoreboard.getString("prelobby.title"));
		    String titulo = placeLang(p, "prelobby.display");
		    String[] title = titulo.split("\\n");
		    Integer n = 1;
		    Integer n2 = title.length-1;
		    while(n < title.length + 1) {
			scoreboardUtil.lines(n, inGame(p, title[n2], game));
			n++;
			n2--;
		    }
		    return;
		}
		createWaitingBoard(p);
		return;
	    }
	    if(game.isState(State.STARTING)) {
		if(sb.containsKey(p) && sb.get(p).equals("starting")) {
		    scoreboardUtil.setName(ConfigManager.scoreboard.getString("starting.title"));
		    String titulo = placeLang(p, "starting.display");
		    String[] title = titulo.split("\\n");
		    Integer n = 1;
		    Integer n2 = title.length-1;
		    while(n < title.length + 1) {
			scoreboardUtil.lines(n, inGame(p, title[n2], game));
			n++;
			n2--;
		    }
		    return;
		}
		createStartingBoard(p);
		return;
	    }
	    // PREGAME and INGAME share the "ingame" board; if the tag matches but the player is in
	    // neither list, nothing is changed.
	    if(game.isState(State.INGAME) || game.isState(State.PREGAME)) {
		if(sb.containsKey(p) && sb.get(p).equals("ingame")) {
		    if(game.getPlayers().contains(p)) {
			scoreboardUtil.setName(ConfigManager.scoreboard.getString("ingame.title"));
			String titulo = placeLang(p, "ingame.display");
			String[] title = titulo.split("\\n");
			Integer n = 1;
			Integer n2 = title.length-1;
			while(n < title.length + 1) {
			    scoreboardUtil.lines(n, inGame(p, title[n2], game));
			    n++;
			    n2--;
			}
			return;
		    }
		    if(game.getSpects().contains(p)) {
			scoreboardUtil.setName(ConfigManager.scoreboard.getString("spectInGame.title"));
			String titulo = placeLang(p, "spectInGame.display");
			String[] title = titulo.split("\\n");
			Integer n = 1;
			Integer n2 = title.length-1;
			while(n < title.length + 1) {
			    scoreboardUtil.lines(n, inGame(p, title[n2], game));
			    n++;
			    n2--;
			}
			return;
		    }
		}else {
		    createGameBoard(p);
		}
		return;
	    }
	    // FINISH and RESTARTING both show the win board.
	    if(game.isState(State.FINISH) || game.isState(State.RESTARTING)) {
		if(sb.containsKey(p) && sb.get(p).equals("win")) {
		    scoreboardUtil.setName(ConfigManager.scoreboard.getString("win.title"));
		    String titulo = placeLang(p, "win.display").replaceAll("<winner>", game.getWinner());
		    String[] title = titulo.split("\\n");
		    Integer n = 1;
		    Integer n2 = title.length-1;
		    while(n < title.length + 1) {
			scoreboardUtil.lines(n, inGame(p, title[n2], game));
			n++;
			n2--;
		    }
		    return;
		}
		createWinBoard(p);
		return;
	    }
	}
    }

    /**
     * Formats <date> as a two-digit day, month and year separated by slashes.
     */
    SimpleDateFormat sm = new SimpleDateFormat("dd/MM/yy");
    
    /**
     * Fills <online>, <player> and <server>, then runs the PlaceholderAPI placeholders when that
     * plugin is available.
     */
    public String lobby(Player p, String c) {
	if(plugin.isPlaceholderAPI())
	    return PlaceholderAPI.setPlaceholders(p, c.replaceAll("<online>", String.valueOf(Bukkit.getOnlinePlayers().size()))
		.replaceAll("<player>", p.getName()).replaceAll("<server>", ConfigManager.config.getString("server-name")));
	return c.replaceAll("<online>", String.valueOf(Bukkit.getOnlinePlayers().size()))
		.replaceAll("<player>", p.getName()).replaceAll("<server>", ConfigManager.config.getString("server-name"));
    }

    /**
     * Fills the duel, date, timer, player-count and map tags for a player in game; the two
     * branches differ only in the final PlaceholderAPI pass.
     */
    public String inGame(Player p, String c, Game game) {
	if(plugin.isPlaceholderAPI()) {
	    if(game.getDuelPlayer(p) != null) {
		if(!game.getDuelPlayer(p).existWinner()) {
		    // Replaces <duel> with the name of the other duel player; after the first replacement
		    // no tag is left, so only the first non-p player in the list is used.
		    for(Player pl : game.getDuelPlayer(p).getDuelPlayers()) {
			if(pl != p) {
			    c = c.replaceAll("<duel>", pl.getName());
			}
		    }
		}else {
		    // Once the duel has a winner, <duel> shows the duel-dead message with & turned into §
		    // colour codes.
		    c = c.replaceAll("<duel>", ConfigManager.lang.getString("messages.duel-dead").replaceAll("&", "§"));
		}
	    }
	    // <time> is the raw getStarting value and <phaseTime> is formatted by
	    // UtilsForGame.convert; <map-displayname> uses replace, so $ or \ in the display name are
	    // inserted literally rather than read as regex replacement syntax.
	    return PlaceholderAPI.setPlaceholders(p, c.replaceAll("<date>", sm.format(new Date()))
		    .replaceAll("<time>", String.valueOf(game.getStarting()))
		    .replaceAll("<phaseTime>", UtilsForGame.convert(game.getPhaseTime()))
		    .replaceAll("<player>", p.getName())
		    .replaceAll("<max>", String.valueOf(game.getMax()))
		    .replaceAll("<players>", String.valueOf(game.getPlayers().size()))
		    .replaceAll("<map-name>", game.getName())
		    .replace("<map-displayname>", game.getDisplayName().replaceAll("&", "§"))
		    .replaceAll("<server>", ConfigManager.config.getString("server-name")));
	}
	if(game.getDuelPlayer(p) != null) {
	    if(!game.getDuelPlayer(p).existWinner()) {
		for(Player pl : game.getDuelPlayer(p).getDuelPlayers()) {
		    if(pl != p) {
			c = c.replaceAll("<duel>", pl.getName());
		    }
		}
	    }else {
		c = c.replaceAll("<duel>", ConfigManager.lang.getString("messages.duel-dead").replaceAll("&", "§"));
	    }
	}
	return c.replaceAll("<date>", sm.format(new Date()))
		.replaceAll("<phaseTime>", UtilsForGame.convert(game.getPhaseTime()))
		.replaceAll("<player>", p.getName())
		.replaceAll("<time>", String.valueOf(game.getStarting()))
		.replaceAll("<max>", String.valueOf(game.getMax()))
		.replaceAll("<players>", String.valueOf(game.getPlayers().size()))
		.replaceAll("<map-name>", game.getName())
		.replace("<map-displayname>", game.getDisplayName().replaceAll("&", "§"))
		.replaceAll("<server>", ConfigManager.config.getString("server-name"));
    }
    
    /**
     * Joins the string list at config path s with newlines, turns & into §, and applies
     * PlaceholderAPI when available; a missing path yields an empty string.
     */
    public String placeLang(Player p, String s) {
	String lines = "";
	for(String st : ConfigManager.scoreboard.getStringList(s)) {
	    if(lines.isEmpty()) {
		lines = st;
	    }else {
		lines = lines + "\n" + st;
	    }
	}
	if(plugin.isPlaceholderAPI())
	    return PlaceholderAPI.setPlaceholders(p, lines.replaceAll("&", "§"));
	return lines.replaceAll("&", "§");
    }

    /**
     * Forgets both the kind tag and the built board, so the next update builds a new board from
     * scratch.
     */
    public void remove(Player p) {
	sb.remove(p);
	score.remove(p);
    }
    
}
