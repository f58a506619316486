/*
 * Handles clicks in three plugin menus (a vote menu and its health and time submenus) for players
 * who are in a game. Each menu is recognized by comparing the open view's title with a configured
 * name after turning every & into §. The vote menu hands off to MenusManager to show a submenu, or
 * closes the inventory. The submenus record one choice per category: the player's PlayerData holds
 * a voted_* flag and the Game holds a matching vote_* counter. Changing a choice clears the old
 * flag and lowers its counter before the new one is set.
 */
package me.valviro.fc.listeners;

import me.valviro.fc.Main;
import me.valviro.fc.data.PlayerData;
import me.valviro.fc.game.Game;
import me.valviro.fc.managers.ConfigManager;
import me.valviro.fc.managers.MenusManager;
import me.valviro.fc.nms.resources.SoundZ;
import me.valviro.fc.objects.FightConfiguration;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;

/**
 * Bukkit listener; the server calls onClickInventory only after this instance has been registered
 * as a listener.
 */
public class MenuListener implements Listener {
    /**
     * Kept so each click can look up the clicker's game through the plugin's game manager.
     */
    Main plugin;
    public MenuListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClickInventory(InventoryClickEvent e) {
        // Players in no game are ignored before any title is compared, so the menus below only
        // react for in-game players. The cast assumes the clicker is a Player.
        if (plugin.getGM().getGameByPlayer((Player) e.getWhoClicked()) == null) return;
        FightConfiguration menus = ConfigManager.menus;
        // Menu names in config use & for color codes; converting them to § lets them equal the
        // title as it is shown. A view whose title matches none of the three names is left
        // untouched and not cancelled.
        if (e.getView().getTitle().equals(menus.getString("vote-menu.name").replaceAll("&", "§"))) {
            // Cancelling comes before the other checks, so even ignored clicks (empty slots, the
            // player's own inventory) cannot move items while this menu is open.
            e.setCancelled(true);
            // A null clicked inventory means the click landed outside any inventory. Clicks in the
            // bottom player inventory end here too, so getSlot below always refers to the menu's
            // own slots.
            if (e.getClickedInventory() == null || e.getClickedInventory().getType() == InventoryType.PLAYER) return;
            Player p = (Player) e.getWhoClicked();
            // Clicks on empty or air slots do nothing further.
            if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) return;
            // Slots are matched against numbers read from the menus config on every click, so a
            // reloaded config takes effect without re-registering.
            if (e.getSlot() == menus.getInt("vote-menu.health-item.slot")) {
                // The current game is passed along so MenusManager can build the health submenu
                // for it.
                MenusManager.updateHealthMenu(p, menus, plugin.getGM().getGameByPlayer(p));
                p.playSound(p.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 1, 1);
            } else if (e.getSlot() == menus.getInt("vote-menu.time-item.slot")) {
                MenusManager.updateTimeMenu(p, menus, plugin.getGM().getGameByPlayer(p));
                p.playSound(p.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 1, 1);
            } else if (e.getSlot() == menus.getInt("vote-menu.leave-item.slot")) {
                // The leave item only closes the menu; it does not remove the player from the
                // game.
                p.closeInventory();
                p.playSound(p.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 1, 1);
            }
        } else if (e.getView().getTitle().equals(menus.getString("health-menu.name").replaceAll("&", "§"))) {
            e.setCancelled(true);
            if (e.getClickedInventory() == null || e.getClickedInventory().getType() == InventoryType.PLAYER) return;
            Player p = (Player) e.getWhoClicked();
            // Loaded before the empty-slot check. The game is non-null here because the same
            // player passed the check at the top.
            PlayerData pd = PlayerData.getPlayerData(p);
            Game game = plugin.getGM().getGameByPlayer(p);
            if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) return;
            // Voting for 10 health. The order of checks is permission, then repeat vote, then
            // removal of any other health vote, then recording the new one.
            if (e.getSlot() == menus.getInt("health-menu.10-health.slot")) {
                // The option is allowed if the player has the option's own node, the general vote
                // wildcard node, the all-health node, or is op.
                if (!p.hasPermission("fightclub.vote.health-10") && !p.hasPermission("fightclub.vote.*") && !p.hasPermission("fightclub.vote.health-all") && !p.isOp()) {
                    p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                    p.closeInventory();
                    p.playSound(p.getLocation(), SoundZ.BLOCK_ANVIL_LAND.parseSound(), 1, 1);
                    return;
                }
                // Clicking the option already chosen is rejected and changes no counters.
                if (pd.hasData("voted_health_10")) {
                    p.sendMessage(ConfigManager.lang.getString("error-messages.already-vote").replaceAll("&", "§"));
                    p.playSound(p.getLocation(), SoundZ.BLOCK_ANVIL_LAND.parseSound(), 1, 1);
                    p.closeInventory();
                    return;
                }
                // Switching keeps each counter equal to the number of players holding that flag.
                // For example, with vote_health_20 at 3 and vote_health_10 at 4, a player moving
                // from 20 to 10 leaves them at 2 and 5.
                if (pd.hasData("voted_health_20")) {
                    pd.removeData("voted_health_20");
                    game.addData("vote_health_20", game.getInt("vote_health_20") - 1);
                }
                if (pd.hasData("voted_health_30")) {
                    pd.removeData("voted_health_30");
                    game.addData("vote_health_30", game.getInt("vote_health_30") - 1);
                }
                pd.addData("voted_health_10", true);
                // The counter is rewritten with addData from its current value read through
                // getInt; no other step in this handler increments it.
                game.addData("vote_health_10", game.getInt("vote_health_10") + 1);
                p.playSound(p.getLocation(), SoundZ.ENTITY_EXPERIENCE_ORB_PICKUP.parseSound(), 1, 1);
                // The <vote-name> placeholder is filled with the colored option name before & is
                // translated in the rest of the message.
                p.sendMessage(ConfigManager.lang.getString("messages.vote").replaceAll("<vote-name>", ConfigManager.lang.getString("vote.health-10").replaceAll("&", "§")).replaceAll("&", "§"));
                // Every player in the game, the voter included, is told of the vote. The count is
                // read after the increment, so it already includes this vote.
                game.getPlayers().forEach(pl ->
                        pl.sendMessage(ConfigManager.lang.getString("messages.broadcast-vote").replaceAll("<player>", p.getName()).replaceAll("<vote-name>", ConfigManager.lang.getString("vote.health-10").replaceAll("&", "§")).replaceAll("<votes>", String.valueOf(game.getInt("vote_health_10"))).replaceAll("&", "§")));
                // The menu closes after a successful vote, so another vote needs the menu opened
                // again.
                p.closeInventory();
            }
            // Same flow for 20 health: the other two health flags (10 and 30) are cleared before
            // voted_health_20 is set.
            if (e.getSlot() == menus.getInt("health-menu.20-health.slot")) {
                if (!p.hasPermission("fightclub.vote.health-20") && !p.hasPermission("fightclub.vote.*") && !p.hasPermission("fightclub.vote.health-all") && !p.isOp()) {
                    p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                    p.closeInventory();
                    p.playSound(p.getLocation(), SoundZ.BLOCK_ANVIL_LAND.parseSound(), 1, 1);
                    return;
                }
                if (pd.hasData("voted_health_20")) {
                    p.sendMessage(ConfigManager.lang.getString("error-messages.already-vote").replaceAll("&", "§"));
                    p.playSound(p.getLocation(), SoundZ.BLOCK_ANVIL_LAND.parseSound(), 1, 1);
                    p.closeInventory();
                    return;
                }
                if (pd.hasData("voted_health_10")) {
                    pd.removeData("voted_health_10");
                    game.addData("vote_health_10", game.getInt("vote_health_10") - 1);
                }
                if (pd.hasData("voted_health_30")) {
                    pd.removeData("voted_health_30");
                    game.addData("vote_health_30", game.getInt("vote_health_30") - 1);
                }
                pd.addData("voted_health_20", true);
                game.addData("vote_health_20", game.getInt("vote_health_20") + 1);
                p.playSound(p.getLocation(), SoundZ.ENTITY_EXPERIENCE_ORB_PICKUP.parseSound(), 1, 1);
                p.sendMessage(ConfigManager.lang.getString("messages.vote").replaceAll("<vote-name>", ConfigManager.lang.getString("vote.health-20").replaceAll("&", "§")).replaceAll("&", "§"));
                game.getPlayers().forEach(pl ->
                        pl.sendMessage(ConfigManager.lang.getString("messages.broadcast-vote").replaceAll("<player>", p.getName()).replaceAll("<vote-name>", ConfigManager.lang.getString("vote.health-20").replaceAll("&", "§")).replaceAll("<votes>", String.valueOf(game.getInt("vote_health_20"))).replaceAll("&", "§")));
                p.closeInventory();
            }
            // Same flow for 30 health, clearing the 20 and 10 flags instead.
            if (e.getSlot() == menus.getInt("health-menu.30-health.slot")) {
                if (!p.hasPermission("fightclub.vote.health-30") && !p.hasPermission("fightclub.vote.*") && !p.hasPermission("fightclub.vote.health-all") && !p.isOp()) {
                    p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                    p.closeInventory();
                    p.playSound(p.getLocation(), SoundZ.BLOCK_ANVIL_LAND.parseSound(), 1, 1);
                    return;
                }
                if (pd.hasData("voted_health_30")) {
                    p.sendMessage(ConfigManager.lang.getString("error-messages.already-vote").replaceAll("&", "§"));
                    p.playSound(p.getLocation(), SoundZ.BLOCK_ANVIL_LAND.parseSound(), 1, 1);
                    p.closeInventory();
                    return;
                }
                if (pd.hasData("voted_health_20")) {
                    pd.removeData("voted_health_20");
                    game.addData("vote_health_20", game.getInt("vote_health_20") - 1);
                }
                if (pd.hasData("voted_health_10")) {
                    pd.removeData("voted_health_10");
                    game.addData("vote_health_10", game.getInt("vote_health_10") - 1);
                }
                pd.addData("voted_health_30", true);
                game.addData("vote_health_30", game.getInt("vote_health_30") + 1);
                p.playSound(p.getLocation(), SoundZ.ENTITY_EXPERIENCE_ORB_PICKUP.parseSound(), 1, 1);
                p.sendMessage(ConfigManager.lang.getString("messages.vote").replaceAll("<vote-name>", ConfigManager.lang.getString("vote.health-30").replaceAll("&", "§")).replaceAll("&", "§"));
                game.getPlayers().forEach(pl ->
                        pl.sendMessage(ConfigManager.lang.getString("messages.broadcast-vote").replaceAll("<player>", p.getName()).replaceAll("<vote-name>", ConfigManager.lang.getString("vote.health-30").replaceAll("&", "§")).replaceAll("<votes>", String.valueOf(game.getInt("vote_health_30"))).replaceAll("&", "§")));
                p.closeInventory();
            }
            // The back item reopens the vote menu. No game is passed here, unlike the submenu
            // calls.
            if (e.getSlot() == menus.getInt("health-menu.back-item.slot")) {
                MenusManager.updateVoteMenu(p, menus);
                p.playSound(p.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 1, 1);
            }
        } else if (e.getView().getTitle().equals(menus.getString("time-menu.name").replaceAll("&", "§"))) {
            // Time submenu, handled like the health submenu but with day, sunset and night options
            // and time-* permission nodes.
            e.setCancelled(true);
            if (e.getClickedInventory() == null || e.getClickedInventory().getType() == InventoryType.PLAYER) return;
            Player p = (Player) e.getWhoClicked();
            PlayerData pd = PlayerData.getPlayerData(p);
            // Non-null for the same reason as in the health menu: the check at the top already
            // found a game for this player.
            Game game = plugin.getGM().getGameByPlayer(p);
            if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) return;
            // Voting for day: the sunset and night flags are cleared and their counters lowered
            // before voted_time_day is set.
            if (e.getSlot() == menus.getInt("time-menu.day.slot")) {
                // Allowed with the option's own node, the general vote wildcard node, the all-time
                // node, or op status.
                if (!p.hasPermission("fightclub.vote.time-day") && !p.hasPermission("fightclub.vote.*") && !p.hasPermission("fightclub.vote.time-all") && !p.isOp()) {
                    p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                    p.closeInventory();
                    p.playSound(p.getLocation(), SoundZ.BLOCK_ANVIL_LAND.parseSound(), 1, 1);
                    return;
                }
                // A repeated day vote is refused without touching any counter.
                if (pd.hasData("voted_time_day")) {
                    p.sendMessage(ConfigManager.lang.getString("error-messages.already-vote").replaceAll("&", "§"));
                    p.playSound(p.getLocation(), SoundZ.BLOCK_ANVIL_LAND.parseSound(), 1, 1);
                    p.closeInventory();
                    return;
                }
                if (pd.hasData("voted_time_sunset")) {
                    pd.removeData("voted_time_sunset");
                    game.addData("vote_time_sunset", game.getInt("vote_time_sunset") - 1);
                }
                if (pd.hasData("voted_time_night")) {
                    pd.removeData("voted_time_night");
                    game.addData("vote_time_night", game.getInt("vote_time_night") - 1);
                }
                pd.addData("voted_time_day", true);
                game.addData("vote_time_day", game.getInt("vote_time_day") + 1);
                p.playSound(p.getLocation(), SoundZ.ENTITY_EXPERIENCE_ORB_PICKUP.parseSound(), 1, 1);
                p.sendMessage(ConfigManager.lang.getString("messages.vote").replaceAll("<vote-name>", ConfigManager.lang.getString("vote.time-day").replaceAll("&", "§")).replaceAll("&", "§"));
                // The broadcast reports the day count after this vote was added.
                game.getPlayers().forEach(pl ->
                        pl.sendMessage(ConfigManager.lang.getString("messages.broadcast-vote").replaceAll("<player>", p.getName()).replaceAll("<vote-name>", ConfigManager.lang.getString("vote.time-day").replaceAll("&", "§")).replaceAll("<votes>", String.valueOf(game.getInt("vote_time_day"))).replaceAll("&", "§")));
                p.closeInventory();
            }
            // Voting for sunset, clearing the day and night flags first.
            if (e.getSlot() == menus.getInt("time-menu.sunset.slot")) {
                if (!p.hasPermission("fightclub.vote.time-sunset") && !p.hasPermission("fightclub.vote.*") && !p.hasPermission("fightclub.vote.time-all") && !p.isOp()) {
                    p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                    p.closeInventory();
                    p.playSound(p.getLocation(), SoundZ.BLOCK_ANVIL_LAND.parseSound(), 1, 1);
                    return;
                }
                // A repeat sunset vote only sends the error message, plays the sound and closes
                // the menu.
                if (pd.hasData("voted_time_sunset")) {
                    p.sendMessage(ConfigManager.lang.getString("error-messages.already-vote").replaceAll("&", "§"));
                    p.playSound(p.getLocation(), SoundZ.BLOCK_ANVIL_LAND.parseSound(), 1, 1);
                    p.closeInventory();
                    return;
                }
                if (pd.hasData("voted_time_day")) {
                    pd.removeData("voted_time_day");
                    game.addData("vote_time_day", game.getInt("vote_time_day") - 1);
                }
                if (pd.hasData("voted_time_night")) {
                    pd.removeData("voted_time_night");
                    game.addData("vote_time_night", game.getInt("vote_time_night") - 1);
                }
                pd.addData("voted_time_sunset", true);
                game.addData("vote_time_sunset", game.getInt("vote_time_sunset") + 1);
                p.playSound(p.getLocation(), SoundZ.ENTITY_EXPERIENCE_ORB_PICKUP.parseSound(), 1, 1);
                p.sendMessage(ConfigManager.lang.getString("messages.vote").replaceAll("<vote-name>", ConfigManager.lang.getString("vote.time-sunset").replaceAll("&", "§")).replaceAll("&", "§"));
                game.getPlayers().forEach(pl ->
                        pl.sendMessage(ConfigManager.lang.getString("messages.broadcast-vote").replaceAll("<player>", p.getName()).replaceAll("<vote-name>", ConfigManager.lang.getString("vote.time-sunset").replaceAll("&", "§")).replaceAll("<votes>", String.valueOf(game.getInt("vote_time_sunset"))).replaceAll("&", "§")));
                p.closeInventory();
            }
            // Voting for night, clearing the day and sunset flags first.
            if (e.getSlot() == menus.getInt("time-menu.night.slot")) {
                if (!p.hasPermission("fightclub.vote.time-night") && !p.hasPermission("fightclub.vote.*") && !p.hasPermission("fightclub.vote.time-all") && !p.isOp()) {
                    p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                    p.closeInventory();
                    p.playSound(p.getLocation(), SoundZ.BLOCK_ANVIL_LAND.parseSound(), 1, 1);
                    return;
                }
                if (pd.hasData("voted_time_night")) {
                    p.sendMessage(ConfigManager.lang.getString("error-messages.already-vote").replaceAll("&", "§"));
                    p.playSound(p.getLocation(), SoundZ.BLOCK_ANVIL_LAND.parseSound(), 1, 1);
                    p.closeInventory();
                    return;
                }
                if (pd.hasData("voted_time_day")) {
                    pd.removeData("voted_time_day");
                    game.addData("vote_time_day", game.getInt("vote_time_day") - 1);
                }
                if (pd.hasData("voted_time_sunset")) {
                    pd.removeData("voted_time_sunset");
                    game.addData("vote_time_sunset", game.getInt("vote_time_sunset") - 1);
                }
                pd.addData("voted_time_night", true);
                // After this, the player holds only the night flag in the time category, and its
                // counter has been raised by one.
                game.addData("vote_time_night", game.getInt("vote_time_night") + 1);
                p.playSound(p.getLocation(), SoundZ.ENTITY_EXPERIENCE_ORB_PICKUP.parseSound(), 1, 1);
                p.sendMessage(ConfigManager.lang.getString("messages.vote").replaceAll("<vote-name>", ConfigManager.lang.getString("vote.time-night").replaceAll("&", "§")).replaceAll("&", "§"));
                game.getPlayers().forEach(pl ->
                        pl.sendMessage(ConfigManager.lang.getString("messages.broadcast-vote").replaceAll("<player>", p.getName()).replaceAll("<vote-name>", ConfigManager.lang.getString("vote.time-night").replaceAll("&", "§")).replaceAll("<votes>", String.valueOf(game.getInt("vote_time_night"))).replaceAll("&", "§")));
                p.closeInventory();
            }
            // Back to the vote menu, with the same pling sound used by the other navigation items.
            if (e.getSlot() == menus.getInt("time-menu.back-item.slot")) {
                MenusManager.updateVoteMenu(p, menus);
                p.playSound(p.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 1, 1);
            }
        }
    }
}
