/*
 * Turns signs into join points for games. An admin writes "[fc]" or "[fightclub]" with a game
 * name; the sign is then registered through the sign manager and its four lines are rewritten from
 * the signs configuration. Only admins in creative mode can break a registered sign, which also
 * drops it from the stored "signs" list and the in-memory map. Right-clicking a registered sign
 * puts a player who is in no game into the sign's game while it is waiting or starting.
 */
package me.valviro.fc.listeners;

import java.util.List;

import me.valviro.fc.Main;
import me.valviro.fc.game.Game;
import me.valviro.fc.game.State;
import me.valviro.fc.managers.ConfigManager;
import me.valviro.fc.nms.resources.MaterialZ;
import me.valviro.fc.objects.GameSign;
import me.valviro.fc.utils.UtilsForGame;

import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignsListener implements Listener {

    /**
     * Gives access to the game manager (getGM) and the sign manager (getSM); set once in the
     * constructor.
     */
    Main plugin;

    public SignsListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onSign(SignChangeEvent e) {

        Player p = e.getPlayer();

        // Only holders of fightclub.admin can create game signs; for anyone else the text stays as
        // typed.
        if (!p.hasPermission("fightclub.admin")) {
            return;
        }

        if (e.getLine(0).equalsIgnoreCase("[fc]") || e.getLine(0).equalsIgnoreCase("[fightclub]")) {

            String game = e.getLine(1);
            Sign sign = (Sign) e.getBlock().getState();

            // For an unknown game, the block from getBlockFaced becomes bedrock and the first two
            // lines show an error. No sign is registered.
            if (plugin.getGM().getGameByName(game) == null) {
                getBlockFaced(e.getBlock()).setType((MaterialZ.BEDROCK.parseMaterial()));
                e.setLine(0, "§cERROR");
                e.setLine(1, "§cWrong game");
                p.sendMessage("§cThis game doesnt exist.");
                return;
            }

            Game gname = plugin.getGM().getGameByName(game);

            // The sign is registered before its text is formatted. It is keyed by block location,
            // which onBreak and onClick look up later.
            plugin.getSM().createSign(e.getBlock().getLocation(), game, sign);

            // Lines come from format.1 to format.4. "&" becomes "§" first, then <state>, <name>,
            // <players> and <max> are filled in, so "&a<players>/<max>" with 3 of 8 players gives
            // "§a3/8". <name> uses literal replace; the others use regex replaceAll.
            e.setLine(0, ConfigManager.signs.getString("format.1").replaceAll("&", "§").replaceAll("<state>", getState(gname)).replace("<name>", gname.getDisplayName().replaceAll("&", "§")).replaceAll("<players>", String.valueOf(gname.getPlayers().size())).replaceAll("<max>", String.valueOf(gname.getMax())));
            e.setLine(1, ConfigManager.signs.getString("format.2").replaceAll("&", "§").replaceAll("<state>", getState(gname)).replace("<name>", gname.getDisplayName().replaceAll("&", "§")).replaceAll("<players>", String.valueOf(gname.getPlayers().size())).replaceAll("<max>", String.valueOf(gname.getMax())));
            e.setLine(2, ConfigManager.signs.getString("format.3").replaceAll("&", "§").replaceAll("<state>", getState(gname)).replace("<name>", gname.getDisplayName().replaceAll("&", "§")).replaceAll("<players>", String.valueOf(gname.getPlayers().size())).replaceAll("<max>", String.valueOf(gname.getMax())));
            e.setLine(3, ConfigManager.signs.getString("format.4").replaceAll("&", "§").replaceAll("<state>", getState(gname)).replace("<name>", gname.getDisplayName().replaceAll("&", "§")).replaceAll("<players>", String.valueOf(gname.getPlayers().size())).replaceAll("<max>", String.valueOf(gname.getMax())));

            p.sendMessage("§aSign for the game §e"+game+" §acreated.");

        }

    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {

        Player p = e.getPlayer();

        // Only breaks at a registered sign location are guarded; other blocks break normally.
        if (plugin.getSM().getSigns().keySet().contains(e.getBlock().getLocation())) {
            if (!p.hasPermission("fightclub.admin")) {
                e.setCancelled(true);
                return;
            }
            // Creative admins remove the sign. For admins in any other mode the break is cancelled
            // and the sign stays.
            if (p.getGameMode() == GameMode.CREATIVE) {
                // Each stored entry starts with a location before the first "/". Each entry
                // matching this block is removed from a re-read list, and the file is saved after
                // each removal.
                for (String st : ConfigManager.signs.getStringList("signs")) {
                    if (!UtilsForGame.getLocationByString(st.split("/")[0]).equals(e.getBlock().getLocation())) continue;
                    List<String> arraySigns = ConfigManager.signs.getStringList("signs");
                    arraySigns.remove(arraySigns.indexOf(st));
                    ConfigManager.signs.set("signs", arraySigns); ConfigManager.signs.save();
                    plugin.getSM().getSigns().remove(e.getBlock().getLocation());
                    p.sendMessage("§cSign removed.");
                }
            } else {
                e.setCancelled(true);
            }
        }

    }

    @EventHandler
    public void onClick(PlayerInteractEvent e) {

        Player p = e.getPlayer();

        // A player already in a game cannot join another through a sign.
        if (plugin.getGM().getGameByPlayer(p) != null) {
            return;
        }

        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            if (plugin.getSM().getSigns().keySet().contains(e.getClickedBlock().getLocation())) {
                GameSign sign = plugin.getSM().getSigns().get(e.getClickedBlock().getLocation());
                Game game = plugin.getGM().getGameByName(sign.getGame());
                if (!game.isEnabled()) {
                    p.sendMessage(ConfigManager.getLang().getString("messages.game-disabled").replaceAll("&", "§"));
                    return;
                }
                // Joining is only open in WAITING or STARTING, and a game counts as full at
                // players >= max, e.g. 8 of 8.
                if (game.isState(State.WAITING) || game.isState(State.STARTING)) {
                    if (game.getPlayers().size() >= game.getMax()) {
                        if (ConfigManager.config.getBoolean("settings.game-full-kick-premium")) {
                            // With game-full-kick-premium on, a player with fightclub.bypassfull
                            // or op takes the slot of the last listed player. That player is
                            // removed first, so the count stays at max.
                            if (p.hasPermission("fightclub.bypassfull") || p.isOp()) {
                                Player last = game.getPlayers().get(game.getPlayers().size() - 1);
                                plugin.getGM().removePlayerGame(last, game);
                                last.teleport(plugin.getMainLobby());
                                last.sendMessage(ConfigManager.getLang().getString("messages.leave-caused-premium").replaceAll("&", "§"));
                                plugin.getGM().addPlayerGame(p, game);
                            } else {
                                p.sendMessage(ConfigManager.getLang().getString("messages.game-full").replaceAll("&", "§"));
                            }
                        } else {
                            p.sendMessage(ConfigManager.getLang().getString("messages.game-full").replaceAll("&", "§"));
                        }
                        return;
                    }
                    plugin.getGM().addPlayerGame(p, game);
                } else {
                    p.sendMessage(ConfigManager.getLang().getString("messages.game-already-start").replaceAll("&", "§"));
                }
            }
        }

    }

    /**
     * A waiting or starting game with players >= max shows sign-states.full instead of its own
     * label. Any state outside the six listed gives "§cERROR".
     */
    protected String getState(Game game) {
        State state = game.getState();

        if (state == State.WAITING || state == State.STARTING) {
            if (game.getPlayers().size() >= game.getMax()) {
                return ConfigManager.lang.getString("sign-states.full").replaceAll("&", "§");
            }
        }

        if (state == State.WAITING) {
            return ConfigManager.lang.getString("sign-states.waiting").replaceAll("&", "§");
        } else if (state == State.STARTING) {
            return ConfigManager.lang.getString("sign-states.starting").replaceAll("&", "§");
        } else if (state == State.PREGAME) {
            return ConfigManager.lang.getString("sign-states.pregame").replaceAll("&", "§");
        } else if (state == State.INGAME) {
            return ConfigManager.lang.getString("sign-states.ingame").replaceAll("&", "§");
        } else if (state == State.FINISH) {
            return ConfigManager.lang.getString("sign-states.finish").replaceAll("&", "§");
        } else if (state == State.RESTARTING) {
            return ConfigManager.lang.getString("sign-states.restart").replaceAll("&", "§");
        }

        return "§cERROR";
    }

    /**
     * Picks a neighbour of b from its data value: 2 gives south, 3 north, 4 east and 5 west. Any
     * other value returns b itself, so onSign would then turn the sign block into bedrock.
     */
    public Block getBlockFaced(Block b) {

        switch (b.getData()) {
            case 0x02: return b.getRelative(BlockFace.SOUTH);
            case 0x03: return b.getRelative(BlockFace.NORTH);
            case 0x04: return b.getRelative(BlockFace.EAST);
            case 0x05: return b.getRelative(BlockFace.WEST);
        }

        return b;

    }
}
