/*
 * Keeps the join signs for games: it loads their locations from the signs config at construction,
 * adds new ones on request and rewrites their text and the block behind them from each game's
 * state. Each sign's text comes from four format lines with <state>, <name>, <players> and <max>
 * filled in, where getState supplies <state>. When change-retract-block is set, updateBlock also
 * sets the block behind the sign to a material configured for the current state. updateGameSign is
 * the refresh path and is called with a Game.
 */
package me.valviro.fc.managers;

import java.util.HashMap;
import java.util.List;

import me.valviro.fc.Main;
import me.valviro.fc.game.Game;
import me.valviro.fc.game.State;
import me.valviro.fc.nms.resources.MaterialZ;
import me.valviro.fc.objects.GameSign;
import me.valviro.fc.utils.UtilsForGame;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;

public class SignManager {
    
    /**
     * Registered signs keyed by their block location; several signs may point to the same game
     * name.
     */
    private HashMap<Location, GameSign> gameSign = new HashMap<>();
    Main plugin;
    
    public SignManager(Main plugin) {
	this.plugin = plugin;
        
	for(String st : ConfigManager.signs.getStringList("signs")) {
	    // Each stored entry is "<location string>/<game name>"; args[0] is parsed back into a
	    // Location and args[1] is the game name.
	    String[] args = st.split("/");
	    Location l = UtilsForGame.getLocationByString(args[0]);
	    // Entries whose block is no longer a sign are skipped but stay in the config.
	    if(!(l.getBlock().getState() instanceof Sign))
		continue;
	    Block b = getBlockFaced(l.getBlock());
	    gameSign.put(l, new GameSign(l, args[1], b));
	}
    }
    public HashMap<Location, GameSign> getSigns() {
	return gameSign;
    }
    
    /**
     * Uses the block's legacy data value: for values 2 to 5 it returns the neighbour on the side
     * paired with that value (2 gives SOUTH, 3 NORTH, 4 EAST, 5 WEST), which is the block behind
     * the sign; any other value returns b itself.
     */
    public Block getBlockFaced(Block b) {
	switch (b.getData()) {
	case 0x2:
	    return b.getRelative(BlockFace.SOUTH);
	case 0x3:
	    return b.getRelative(BlockFace.NORTH);
	case 0x4:
	    return b.getRelative(BlockFace.EAST);
	case 0x5:
	    return b.getRelative(BlockFace.WEST);
	default:
	    return b;
	}
    }
    
    /**
     * The entry is saved to the config before the sign is registered and drawn, so the new sign is
     * loaded again by the constructor on the next start.
     */
    public void createSign(Location loc, String game, Sign sign) {
	List<String> arraySigns = ConfigManager.signs.getStringList("signs");
	arraySigns.add(UtilsForGame.getStringByLocation(loc) + "/" + game);
	ConfigManager.signs.set("signs", arraySigns);
	ConfigManager.signs.save();
	
	GameSign sig = new GameSign(loc, game, getBlockFaced(loc.getBlock()));
	gameSign.put(loc, sig);
	// The game is looked up by name and used without a null check, so game must name an existing
	// game.
	Game gname = plugin.getGM().getGameByName(game);
	// Each of the four lines takes its template from format.1 to format.4 in turn and fills the
	// same tags; <name> uses replace, so the display name is inserted literally.
	sign.setLine(0, ConfigManager.signs.getString("format.1").replaceAll("&", "§").replaceAll("<state>", getState(gname)).replace("<name>", gname.getDisplayName().replaceAll("&", "§")).replaceAll("<players>", String.valueOf(gname.getPlayers().size())).replaceAll("<max>", String.valueOf(gname.getMax())));
	sign.setLine(1, ConfigManager.signs.getString("format.2").replaceAll("&", "§").replaceAll("<state>", getState(gname)).replace("<name>", gname.getDisplayName().replaceAll("&", "§")).replaceAll("<players>", String.valueOf(gname.getPlayers().size())).replaceAll("<max>", String.valueOf(gname.getMax())));
	sign.setLine(2, ConfigManager.signs.getString("format.3").replaceAll("&", "§").replaceAll("<state>", getState(gname)).replace("<name>", gname.getDisplayName().replaceAll("&", "§")).replaceAll("<players>", String.valueOf(gname.getPlayers().size())).replaceAll("<max>", String.valueOf(gname.getMax())));
	sign.setLine(3, ConfigManager.signs.getString("format.4").replaceAll("&", "§").replaceAll("<state>", getState(gname)).replace("<name>", gname.getDisplayName().replaceAll("&", "§")).replaceAll("<players>", String.valueOf(gname.getPlayers().size())).replaceAll("<max>", String.valueOf(gname.getMax())));
	// Sends the new text to the world; setLine alone only changes the block state held in memory.
	sign.update();
	if(ConfigManager.signs.getBoolean("change-retract-block"))
	    updateBlock(gname, sig.getRetract());
    }

    /**
     * Refreshes every registered sign whose game name equals this game's name, using the same line
     * format as createSign.
     */
    public void updateGameSign(Game game) {
	for(GameSign sig : gameSign.values()) {
	    if(sig.getGame().equals(game.getName())) {
		Sign sign = sig.getSign();
		sign.setLine(0, ConfigManager.signs.getString("format.1").replaceAll("&", "§").replaceAll("<state>", getState(game)).replace("<name>", game.getDisplayName().replaceAll("&", "§")).replaceAll("<players>", String.valueOf(game.getPlayers().size())).replaceAll("<max>", String.valueOf(game.getMax())));
		sign.setLine(1, ConfigManager.signs.getString("format.2").replaceAll("&", "§").replaceAll("<state>", getState(game)).replace("<name>", game.getDisplayName().replaceAll("&", "§")).replaceAll("<players>", String.valueOf(game.getPlayers().size())).replaceAll("<max>", String.valueOf(game.getMax())));
		sign.setLine(2, ConfigManager.signs.getString("format.3").replaceAll("&", "§").replaceAll("<state>", getState(game)).replace("<name>", game.getDisplayName().replaceAll("&", "§")).replaceAll("<players>", String.valueOf(game.getPlayers().size())).replaceAll("<max>", String.valueOf(game.getMax())));
		sign.setLine(3, ConfigManager.signs.getString("format.4").replaceAll("&", "§").replaceAll("<state>", getState(game)).replace("<name>", game.getDisplayName().replaceAll("&", "§")).replaceAll("<players>", String.valueOf(game.getPlayers().size())).replaceAll("<max>", String.valueOf(game.getMax())));
		sign.update();
		if(ConfigManager.signs.getBoolean("change-retract-block"))
		    updateBlock(game, sig.getRetract());
	    }
	}
    }
    
    /**
     * Each states.* value is "MATERIAL:data": st[0] must be a MaterialZ constant name and st[1] an
     * integer, otherwise valueOf or parseInt throws.
     */
    public void updateBlock(Game game, Block b) {
	String[] st = null;
	if(game.isState(State.WAITING) || game.isState(State.STARTING)) {
	    // In WAITING or STARTING, a game with as many players as its max, or more, uses
	    // states.full instead of its own state entry; for example, 8 players with a max of 8
	    // counts as full.
	    if(game.getPlayers().size() < game.getMax()) {
		if(game.isState(State.WAITING)) {
		    st = ConfigManager.signs.getString("states.waiting").split(":");
		    plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
		} else if(game.isState(State.STARTING)) {
		    st = ConfigManager.signs.getString("states.starting").split(":");
		    plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
		} else if(game.isState(State.PREGAME)) {
		    st = ConfigManager.signs.getString("states.pregame").split(":");
		    plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
		} else if(game.isState(State.INGAME)) {
		    st = ConfigManager.signs.getString("states.ingame").split(":");
		    plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
		} else if(game.isState(State.FINISH)) {
		    st = ConfigManager.signs.getString("states.finish").split(":");
		    plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
		} else if(game.isState(State.RESTARTING)) {
		    st = ConfigManager.signs.getString("states.restart").split(":");
		    plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
		} else {
		    b.setType(MaterialZ.BEDROCK.parseMaterial());
		}
	    }else {
		st = ConfigManager.signs.getString("states.full").split(":");
		plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
	    }
	}else {
	    // Outside WAITING and STARTING the block follows the state only; a state not listed here
	    // gets bedrock.
	    if(game.isState(State.WAITING)) {
		st = ConfigManager.signs.getString("states.waiting").split(":");
		plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
	    } else if(game.isState(State.STARTING)) {
		st = ConfigManager.signs.getString("states.starting").split(":");
		plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
	    } else if(game.isState(State.PREGAME)) {
		st = ConfigManager.signs.getString("states.pregame").split(":");
		plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
	    } else if(game.isState(State.INGAME)) {
		st = ConfigManager.signs.getString("states.ingame").split(":");
		plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
	    } else if(game.isState(State.FINISH)) {
		st = ConfigManager.signs.getString("states.finish").split(":");
		plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
	    } else if(game.isState(State.RESTARTING)) {
		st = ConfigManager.signs.getString("states.restart").split(":");
		plugin.getBlockChange().changeBlock(b, MaterialZ.valueOf(st[0]).parseMaterial(), Integer.parseInt(st[1]));
	    } else {
		b.setType(MaterialZ.BEDROCK.parseMaterial());
	    }
	}
    }
    
    /**
     * Returns the lang text for the sign's <state> tag with & turned into §, using the same
     * full-game rule as updateBlock.
     */
    protected String getState(Game game) {
	State state = game.getState();
	if(state == State.WAITING || state == State.STARTING) {
	    if(game.getPlayers().size() < game.getMax()) {
		if(state == State.WAITING)
		    return ConfigManager.lang.getString("sign-states.waiting").replaceAll("&", "§");
		else if(state == State.STARTING)
		    return ConfigManager.lang.getString("sign-states.starting").replaceAll("&", "§");
		else if(state == State.PREGAME)
		    return ConfigManager.lang.getString("sign-states.pregame").replaceAll("&", "§");
		else if(state == State.INGAME)
		    return ConfigManager.lang.getString("sign-states.ingame").replaceAll("&", "§");
		else if(state == State.FINISH)
		    return ConfigManager.lang.getString("sign-states.finish").replaceAll("&", "§");
		else if(state == State.RESTARTING)
		    return ConfigManager.lang.getString("sign-states.restart").replaceAll("&", "§");
		else
		    return "§cERROR";
	    }else {
		// For example, a WAITING game with 8 of 8 players shows sign-states.full.
		return ConfigManager.lang.getString("sign-states.full").replaceAll("&", "§");
	    }
	}else {
	    // Any state not listed here returns the fixed red "ERROR" text.
	    if(state == State.WAITING)
		return ConfigManager.lang.getString("sign-states.waiting").replaceAll("&", "§");
	    else if(state == State.STARTING)
		return ConfigManager.lang.getString("sign-states.starting").replaceAll("&", "§");
	    else if(state == State.PREGAME)
		return ConfigManager.lang.getString("sign-states.pregame").replaceAll("&", "§");
	    else if(state == State.INGAME)
		return ConfigManager.lang.getString("sign-states.ingame").replaceAll("&", "§");
	    else if(state == State.FINISH)
		return ConfigManager.lang.getString("sign-states.finish").replaceAll("&", "§");
	    else if(state == State.RESTARTING)
		return ConfigManager.lang.getString("sign-states.restart").replaceAll("&", "§");
	    else
		return "§cERROR";
	}
    }
}
