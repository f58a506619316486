/*
 * Handles the /fc command for players. With no arguments it sends a help text; otherwise the first
 * argument picks a subcommand in one switch. Join, leave, stats and coins go through the plugin's
 * game manager and PlayerData. Admin subcommands are gated one by one on fightclub.admin, and most
 * of them write arena settings into a game's FightConfiguration from the game file manager, saving
 * at once. Errors mostly come from the lang file, with & codes turned into § color codes before
 * sending. Non-player senders get only a refusal.
 */
package me.valviro.fc.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.valviro.fc.Main;
import me.valviro.fc.data.PlayerData;
import me.valviro.fc.game.Game;
import me.valviro.fc.game.State;
import me.valviro.fc.managers.ConfigManager;
import me.valviro.fc.objects.FightConfiguration;
import me.valviro.fc.utils.UtilsForGame;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Holds nothing but the plugin instance, so one executor serves every player. Each subcommand
 * reaches the game manager, game file manager, world manager and main lobby through that instance.
 */
public class FcCmd implements CommandExecutor {

    /**
     * Set once in the constructor and never checked for null here. It must already answer getGM(),
     * getGFM(), getWorldManager() and getMainLobby() when a command arrives.
     */
    Main plugin;

    public FcCmd(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * A false return makes Bukkit show the command's registered usage text. Here that happens for
     * the reload options, an enable flag that is not true or false, and joining a game that is
     * neither waiting nor starting. Every other path returns true.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only players are handled, because the branches need a location, permissions or
        // per-player data from the sender.
        if (sender instanceof Player) {

            Player p = (Player) sender;

            // With no subcommand the help text is the whole reply, and nothing is read or changed.
            if (args.length < 1) {
                p.sendMessage("§8§m-----------------------------------------------\n§6§lFightClub §7- By @ExampleDev\n§7 \n§e/fc join <game> §8- §7Join in a game.\n§e/fc leave §8- §7Leave of a game.\n§e/fc coins §8- §7Check your coins.\n§e/fc stats §8- §7Check your stats.\n§c/fc admin §8- §7Admin commands.\n§8§m-----------------------------------------------");
                return true;
            }

            // A String switch uses equals, so subcommands are case-sensitive: "/fc Join" falls to
            // the default message, while the reload options below ignore case.
            switch (args[0]) {
                case "leave":
                    // Leaving needs a current game. The game is looked up again after this check
                    // instead of being kept from it.
                    if (plugin.getGM().getGameByPlayer(p) == null) {
                        p.sendMessage(ConfigManager.getLang().getString("messages.no-ingame").replaceAll("&", "§"));
                        return true;
                    }

                    Game game = plugin.getGM().getGameByPlayer(p);

                    // Removal is delegated to the game manager. This branch adds only the teleport
                    // to the plugin's main lobby and the leave message.
                    plugin.getGM().removePlayerGame(p, game);
                    p.teleport(plugin.getMainLobby());
                    p.sendMessage(ConfigManager.getLang().getString("messages.leave-game").replaceAll("&", "§"));
                    break;
                case "join":
                    // The game name is the second argument. Without it the lang file's
                    // join-command error is sent.
                    if (args.length < 2) {
                        p.sendMessage(ConfigManager.getLang().getString("error-messages.join-command").replaceAll("&", "§"));
                        return true;
                    }

                    // Checks run in a fixed order: the game exists, the player is not already in a
                    // game, the game is enabled, its state allows joining, and there is room. The
                    // first failure ends the command with its own message.
                    if (plugin.getGM().getGameByName(args[1]) == null) {
                        p.sendMessage(ConfigManager.getLang().getString("error-messages.game-doesnt-exist").replaceAll("&", "§"));
                        return true;
                    }

                    if (plugin.getGM().getGameByPlayer(p) != null) {
                        p.sendMessage(ConfigManager.getLang().getString("error-messages.already-ingame").replaceAll("&", "§"));
                        return true;
                    }

                    // Always true here, because the null case returned above. The body is the real
                    // join path.
                    if (plugin.getGM().getGameByName(args[1]) != null) {
                        Game g = plugin.getGM().getGameByName(args[1]);

                        if (!g.isEnabled()) {
                            p.sendMessage(ConfigManager.getLang().getString("messages.game-disabled").replaceAll("&", "§"));
                            return true;
                        }

                        // Only WAITING and STARTING accept joins; any other state is reported with
                        // the already-started message.
                        if (!g.isState(State.WAITING) && !g.isState(State.STARTING)) {
                            p.sendMessage(ConfigManager.getLang().getString("messages.game-already-start").replaceAll("&", "§"));
                            return false;
                        }

                        // Full means the player count is at or above getMax(). For example, max 8
                        // with 8 players is full, and so is max 8 with 9.
                        if (g.getPlayers().size() >= g.getMax()) {
                            // When settings.game-full-kick-premium is on, a player with
                            // fightclub.bypassfull, or an op, takes the slot of the player at the
                            // end of the game's list.
                            if (ConfigManager.config.getBoolean("settings.game-full-kick-premium")) {
                                if (p.hasPermission("fightclub.bypassfull") || p.isOp()) {
                                    // The last element of getPlayers() is the one pushed out. With
                                    // players [a, b, c] and max 3, c is removed, sent to the main
                                    // lobby and told why.
                                    Player last = g.getPlayers().get(g.getPlayers().size() - 1);

                                    plugin.getGM().removePlayerGame(last, g);
                                    last.teleport(plugin.getMainLobby());
                                    last.sendMessage(ConfigManager.getLang().getString("messages.leave-caused-premium").replaceAll("&", "§"));

                                    // The new player is added after the removal, so the count goes
                                    // back to the maximum, not over it. For example, 8 players
                                    // drop to 7, then return to 8.
                                    plugin.getGM().addPlayerGame(p, g);

                                    return true;

                                }
                            }

                            // Reached when the kick setting is off, or when the player has neither
                            // the bypass permission nor op.
                            p.sendMessage(ConfigManager.getLang().getString("messages.game-full").replaceAll("&", "§"));
                            return true;
                        }

                        // The normal join. This code sends no join message or teleport of its own;
                        // only addPlayerGame acts.
                        plugin.getGM().addPlayerGame(p, g);

                        return true;
                    }

                    break;
                case "admin":
                    // No check runs before the switch, so each admin branch repeats this
                    // fightclub.admin test. A new admin subcommand must add the same test itself.
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    // Static help text for admins only. The file contents are not changed.
                    p.sendMessage("§8§m-----------------------------------------------\n§6§lFightClub §7Admin Commands\n§7 \n§e/fc setmainlobby §8§ §7Place main lobby.\n§e/fc create <name> §8- §7Create a game.\n§e/fc setspawn <game> §8- §7Set spawn for player in game.\n§e/fc removespawn <game> §8- §7Remove spawn for player in game.\n§e/fc setprelobby <game> §8- §7Set prelobby location for this game.\n§e/fc setspectlobby <game> §8- §7Set spectlobby location for this game.\n§e/fc setmax <game> <max> §8- §7Set max player for this game.\n§e/fc setmin <game> <min> §8- §7Set min player for this game.\n§e/fc save <game> §8- §7Save a game.\n§e/fc worldtp <world> §8- §7Teleport to a world.\n§e/fc enable <game> <true/false> §8- §7Enable or disable a game.\n§e/fc reload <config/score/lang/menus/all> §8- §7Reload configuration files.\n\n§8§m-----------------------------------------------");
                    break;
                case "create":
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    if (args.length < 2) {
                        p.sendMessage("§cUse: §7/fc create <game>");
                        return true;
                    }

                    // Existence is checked against the arena files through the game file manager,
                    // not against the loaded games that join looks up.
                    if (plugin.getGFM().arenaExists(args[1])) {
                        p.sendMessage(ConfigManager.getLang().getString("error-messages.game-already-exist").replaceAll("&", "§"));
                        return true;
                    }

                    // The world is created before the game is registered, and both use the same
                    // name. Save and worldtp later look up a world by that name.
                    plugin.getWorldManager().createEmptyWorld(p, args[1]);
                    plugin.getGM().addGame(args[1], true);

                    p.sendMessage("§aThe game §e" + args[1] + "§r §ahas been created.");

                    break;
                case "save":
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    if (args.length < 2) {
                        p.sendMessage("§cUse: §7/fc save <game>");
                        return true;
                    }

                    if (!plugin.getGFM().arenaExists(args[1])) {
                        p.sendMessage(ConfigManager.getLang().getString("error-messages.game-doesnt-exist").replaceAll("&", "§"));
                        return true;
                    }

                    // The game name is used as the world name, matching how create named the
                    // world.
                    plugin.getWorldManager().copyWorld(Bukkit.getWorld(args[1]));

                    p.sendMessage("§aThe world of the game §e" + args[1] + "§r §ahas been saved.");

                    break;
                case "enable":
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    if (args.length < 3) {
                        p.sendMessage("§cUse: §7/fc enable <game> <true/false>");
                        return true;
                    }

                    if (!plugin.getGFM().arenaExists(args[1])) {
                        p.sendMessage(ConfigManager.getLang().getString("error-messages.game-doesnt-exist").replaceAll("&", "§"));
                        return true;
                    }

                    // Only true or false pass, in any letter case. A value such as "yes" gets the
                    // usage line.
                    if (!args[2].equalsIgnoreCase("true") && !args[2].equalsIgnoreCase("false")) {
                        p.sendMessage("§cUse: §7/fc enable <game> <true/false>");
                        return false;
                    }

                    // The value was already checked to be true or false, so exactly one of the
                    // next two blocks runs and saves the file.
                    FightConfiguration arenaFile = plugin.getGFM().getArenaFile(args[1]);

                    if (args[2].equalsIgnoreCase("true")) {
                        arenaFile.set("enabled", true);
                        arenaFile.save();

                        p.sendMessage("§aThe game §e" + args[1] + " §ahas been enabled");
                    }

                    if (args[2].equalsIgnoreCase("false")) {
                        arenaFile.set("enabled", false);
                        arenaFile.save();

                        p.sendMessage("§cThe game §7" + args[1] + " §chas been disabled");
                    }

                    // The loaded game takes the new value too, not only its file.
                    for (Game loaded : plugin.getGM().getGameList())
                        if (loaded.getName().equalsIgnoreCase(args[1])) loaded.setEnabled(args[2].equalsIgnoreCase("true"));

                    return true;
                case "worldtp":
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    if (args.length < 2) {
                        p.sendMessage("§cUse: §7/fc worldtp <world>");
                        return true;
                    }

                    // Works for any loaded world, not only game worlds, and sends the player to
                    // that world's spawn location.
                    if (Bukkit.getWorld(args[1]) == null) {
                        p.sendMessage("§cThis world do not exist.");
                        return true;
                    }

                    p.teleport(Bukkit.getWorld(args[1]).getSpawnLocation());

                    p.sendMessage("§aTeleport to world §e" + args[1] + " §asuccessfully.");

                    break;
                case "setprelobby":
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    if (args.length < 2) {
                        p.sendMessage("§cUse: §7/fc setprelobby <game>");
                        return true;
                    }

                    if (!plugin.getGFM().arenaExists(args[1])) {
                        p.sendMessage(ConfigManager.getLang().getString("error-messages.game-doesnt-exist").replaceAll("&", "§"));
                        return true;
                    }

                    FightConfiguration arenaFile1 = plugin.getGFM().getArenaFile(args[1]);

                    // The admin's current position is stored as a string built by
                    // UtilsForGame.getStringByLocation, the same form the spawns and the main
                    // lobby use.
                    arenaFile1.set("locations.prelobby", UtilsForGame.getStringByLocation(p.getLocation()));
                    arenaFile1.save();

                    p.sendMessage("§aPrelobby for the game §e" + args[1] + "§r §ahas been placed successfully.");

                    break;
                case "setspectlobby":
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    if (args.length < 2) {
                        p.sendMessage("§cUse: §7/fc setspectlobby <game>");
                        return true;
                    }

                    if (!plugin.getGFM().arenaExists(args[1])) {
                        p.sendMessage(ConfigManager.getLang().getString("error-messages.game-doesnt-exist").replaceAll("&", "§"));
                        return true;
                    }

                    // Same steps as the prelobby branch, stored under locations.spectlobby
                    // instead.
                    FightConfiguration arenaFile12 = plugin.getGFM().getArenaFile(args[1]);

                    arenaFile12.set("locations.spectlobby", UtilsForGame.getStringByLocation(p.getLocation()));
                    arenaFile12.save();

                    p.sendMessage("§aSpectlobby for the game §e" + args[1] + "§r §ahas been placed successfully.");

                    break;
                case "setspawn":
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    if (args.length < 2) {
                        p.sendMessage("§cUse: §7/fc setspawn <game>");
                        return true;
                    }

                    if (!plugin.getGFM().arenaExists(args[1])) {
                        p.sendMessage(ConfigManager.getLang().getString("error-messages.game-doesnt-exist").replaceAll("&", "§"));
                        return true;
                    }

                    // Spawns live under locations.spawns as keys that each hold a list of up to
                    // two location strings. A new spawn fills the first key with fewer than two.
                    // If every key is full, a new key is opened. If there are no keys, key 1 is
                    // created.
                    FightConfiguration arenaFile123 = plugin.getGFM().getArenaFile(args[1]);

                    if (arenaFile123.getConfigurationSection("locations.spawns") != null) {
                        for (String key : arenaFile123.getConfigurationSection("locations.spawns").getKeys(false)) {

                            // For example, with keys 1 = [a, b] and 2 = [c], the new location d
                            // joins key 2, which becomes [c, d]. A key whose list is empty also
                            // qualifies and gets the location.
                            if (arenaFile123.getStringList("locations.spawns." + key).size() < 2) {

                                List<String> listspawn = new ArrayList<>();
                                // The stored list is copied into a new ArrayList, the new location
                                // is appended, and the whole list is set back under the same key.
                                listspawn.addAll(arenaFile123.getStringList("locations.spawns." + key));
                                listspawn.add(UtilsForGame.getStringByLocation(p.getLocation()));

                                arenaFile123.set("locations.spawns." + key, listspawn);
                                arenaFile123.save();

                                p.sendMessage("§aSpawn for the game §e" + args[1] + "§r §ahas been placed successfully.");

                                return true;
                            }

                        }

                        // Every existing spawn entry is full: start a new entry after the last one
                        for (String key : arenaFile123.getConfigurationSection("locations.spawns").getKeys(false)) {

                            // When this loop runs, the loop above found no key with fewer than 2
                            // entries. The first key that matches is then enough to write one new
                            // key, named as the current key count plus 1, or the next number that
                            // no key holds yet. Example: keys "1" and "2" hold two locations each,
                            // so the new key is "3" and holds only this location.
                            if (arenaFile123.getStringList("locations.spawns." + key).size() >= 2) {

                                List<String> listspawn = new ArrayList<>();
                                listspawn.add(UtilsForGame.getStringByLocation(p.getLocation()));
                                // Starts from the key count plus one and steps past any number
                                // already in use. For example, keys "1" and "3" give 3, which is
                                // taken, so the new key is "4".
                                int next = arenaFile123.getConfigurationSection("locations.spawns").getKeys(false).size() + 1;
                                while (arenaFile123.contains("locations.spawns." + next))
                                    next++;
                                arenaFile123.set("locations.spawns." + next, listspawn);

                                arenaFile123.save();

                                p.sendMessage("§aSpawn for the game §e" + args[1] + "§r §ahas been placed successfully.");

                                return true;
                            }

                        }
                    }

                    // Reached when there is no spawns section, or it has no keys. Both loops above
                    // return whenever any key exists, so here key 1 is written holding only this
                    // location.
                    List<String> listspawn = new ArrayList<>();
                    listspawn.add(UtilsForGame.getStringByLocation(p.getLocation()));
                    arenaFile123.set("locations.spawns.1", listspawn);

                    arenaFile123.save();

                    p.sendMessage("§aSpawn for the game §e" + args[1] + "§r §ahas been placed successfully.");

                    break;
                case "removespawn":
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    if (args.length < 2) {
                        p.sendMessage("§cUse: §7/fc removespawn <game>");
                        return true;
                    }

                    if (!plugin.getGFM().arenaExists(args[1])) {
                        p.sendMessage(ConfigManager.getLang().getString("error-messages.game-doesnt-exist").replaceAll("&", "§"));
                        return true;
                    }

                    // Removal first looks for a key holding exactly one location and deletes that
                    // whole key. Only when no such key exists does the next loop trim an entry
                    // instead.
                    FightConfiguration arenaFile1234 = plugin.getGFM().getArenaFile(args[1]);

                    if (arenaFile1234.getConfigurationSection("locations.spawns") != null) {
                        for (String key : arenaFile1234.getConfigurationSection("locations.spawns").getKeys(false)) {

                            // For example, with keys 1 = [a, b] and 2 = [c], key 2 is deleted and
                            // 1 = [a, b] remains. Setting a path to null removes it from the
                            // configuration.
                            if (arenaFile1234.getStringList("locations.spawns." + key).size() == 1) {

                                arenaFile1234.set("locations.spawns." + key, null);
                                arenaFile1234.save();

                                p.sendMessage("§cLast spawn for the game §e" + args[1] + " §chas been removed.");

                                return true;
                            }

                        }

                        // The key set is copied and reversed so the last key is tried first. With
                        // 1 = [a, b] and 2 = [c, d], key 2 becomes [c].
                        List<String> keys = new ArrayList<>(arenaFile1234.getConfigurationSection("locations.spawns").getKeys(false));
                        Collections.reverse(keys);
                        for (String key : keys) {

                            // Only reached when no key holds exactly one location. The last key
                            // with two or more loses its last entry; a key with an empty list is
                            // never changed.
                            if (arenaFile1234.getStringList("locations.spawns." + key).size() >= 2) {

                                List<String> removespawn = new ArrayList<>();
                                removespawn.addAll(arenaFile1234.getStringList("locations.spawns." + key));
                                // Drops the list's final element, the most recently added location
                                // of that key, and keeps the earlier one.
                                removespawn.remove(removespawn.size() - 1);

                                arenaFile1234.set("locations.spawns." + key, removespawn);
                                arenaFile1234.save();

                                p.sendMessage("§cLast spawn for the game §e" + args[1] + " §chas been removed.");

                                return true;
                            }

                        }

                        // Reached when the section exists but every key holds an empty list.
                        p.sendMessage("§cThere are not spawn for this game.");
                        return true;
                    }

                    // Reached when the arena file has no spawns section at all.
                    p.sendMessage("§cThere are not spawn for this game.");

                    break;
                case "setmax":
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    if (args.length < 3) {
                        p.sendMessage("§cUse: §7/fc setmax <game> <max>");
                        return true;
                    }

                    if (!plugin.getGFM().arenaExists(args[1])) {
                        p.sendMessage(ConfigManager.getLang().getString("error-messages.game-doesnt-exist").replaceAll("&", "§"));
                        return true;
                    }

                    // Any int is accepted, including zero or negatives. Only text that is not a
                    // whole number gets the refusal.
                    int number;

                    try {
                        number = Integer.parseInt(args[2]);
                    } catch (NumberFormatException e) {
                        p.sendMessage("§cPlease, use a number.");
                        return true;
                    }

                    // Only the arena file's max key is written; no loaded Game object is touched
                    // here.
                    FightConfiguration arenaFile4 = plugin.getGFM().getArenaFile(args[1]);

                    arenaFile4.set("max", number);
                    arenaFile4.save();

                    // The message repeats args[2] as typed, so "08" is shown as 08 while 8 is
                    // stored.
                    p.sendMessage("§aMax players for the game §e" + args[1] + "§r §ahas been placed to §e" + args[2] + " §asuccessfully.");

                    break;
                case "setmin":
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    if (args.length < 3) {
                        p.sendMessage("§cUse: §7/fc setmin <game> <min>");
                        return true;
                    }

                    if (!plugin.getGFM().arenaExists(args[1])) {
                        p.sendMessage(ConfigManager.getLang().getString("error-messages.game-doesnt-exist").replaceAll("&", "§"));
                        return true;
                    }

                    // Same parsing rule as setmax: any int passes, and a non-number ends the
                    // command with a message.
                    int number2;

                    try {
                        number2 = Integer.parseInt(args[2]);
                    } catch (NumberFormatException e) {
                        p.sendMessage("§cPlease, use a number.");
                        return true;
                    }

                    // Only the arena file's min key is written and saved; no loaded Game object is
                    // touched here.
                    FightConfiguration arenaFile41 = plugin.getGFM().getArenaFile(args[1]);

                    arenaFile41.set("min", number2);
                    arenaFile41.save();

                    p.sendMessage("§aMin players for the game §e" + args[1] + "§r §ahas been placed to §e" + args[2] + " §asuccessfully.");

                    break;
                case "setmainlobby":
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    // The main lobby is kept in the main config under main-lobby, not in an arena
                    // file, as a location string from the admin's position. It is saved at once.
                    ConfigManager.config.set("main-lobby", UtilsForGame.getStringByLocation(p.getLocation()));
                    ConfigManager.config.save();

                    p.sendMessage("§aMain lobby has been placed successfully.");

                    break;
                case "stats":
                    // Stats are shown only for the sender, since there is no argument to name
                    // another player. Kills, wins, deaths and coins are read one after another
                    // from PlayerData.
                    p.sendMessage("§e" + p.getName() + "'s §7Stats" + "\n" + "§fKills: §e" + PlayerData.getPlayerData(p).getKills() + "\n" + "§fWins: §e" + PlayerData.getPlayerData(p).getWins() + "\n" + "§fDeaths: §e" + PlayerData.getPlayerData(p).getDeaths() + "\n" + "§fCoins: §e" + PlayerData.getPlayerData(p).getCoins());

                    break;
                case "coins":
                    // Reads the same coin value that stats shows, without the other counters.
                    p.sendMessage("§aCoins: §e" + PlayerData.getPlayerData(p).getCoins());
                    break;
                case "reload":
                    if (!p.hasPermission("fightclub.admin")) {
                        p.sendMessage(ConfigManager.lang.getString("error-messages.no-permissions").replaceAll("&", "§"));
                        return true;
                    }

                    if (args.length < 2) {
                        p.sendMessage("§cUse: §7/fc reload <config/score/lang/menus/all>");
                        return true;
                    }

                    // Each reload option hands the sender to its UtilsForGame method and returns
                    // at once. The "all" option runs config, scoreboard, lang and menus in that
                    // order.
                    if (args[1].equalsIgnoreCase("config")) {
                        UtilsForGame.reloadConfig(sender);
                        return false;
                    }

                    if (args[1].equalsIgnoreCase("score")) {
                        UtilsForGame.reloadScoreboard(sender);
                        return false;
                    }

                    if (args[1].equalsIgnoreCase("lang")) {
                        UtilsForGame.reloadLang(sender);
                        return false;
                    }

                    if (args[1].equalsIgnoreCase("menus")) {
                        UtilsForGame.reloadMenus(sender);
                        return false;
                    }

                    if (args[1].equalsIgnoreCase("all")) {
                        UtilsForGame.reloadConfig(sender);
                        UtilsForGame.reloadScoreboard(sender);
                        UtilsForGame.reloadLang(sender);
                        UtilsForGame.reloadMenus(sender);
                        return false;
                    }

                    // Any other reload option lands here and gets the usage line.
                    p.sendMessage("§cUse: §7/fc reload <config/score/lang/menus>");

                    return true;
                default:
                    // Any other first argument, including a known name in a different letter case,
                    // ends here.
                    p.sendMessage("§cThis command dont exist. Use §7/fc");
            }

        } else {
            // Console and other non-player senders get only this message, and the method still
            // returns true.
            sender.sendMessage("[FightClub] §cYou must be a player.");
        }

        // Every case that breaks out of the switch ends here, after the case's own message.
        return true;
    }
}
