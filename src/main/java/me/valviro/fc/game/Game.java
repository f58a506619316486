/*
 * Runs one arena round of paired duels: it loads arena settings from a per-arena YAML file, tracks
 * alive players and spectators, and moves the match through WAITING, STARTING, PREGAME, INGAME,
 * FINISH and RESTARTING. updateGame is the clock, and each call advances the countdown that
 * belongs to the current state. In INGAME it also reshuffles alive players into two-player Duel
 * slots at intervals. addPlayer, removePlayer and setSpect change the rosters and call checkWin,
 * which ends the round when one alive player remains and schedules the reset. Health and
 * time-of-day votes are kept as counters in the inherited data store and are resolved when the
 * start countdown reaches zero.
 */
package me.valviro.fc.game;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.valviro.fc.Main;
import me.valviro.fc.data.PlayerData;
import me.valviro.fc.duel.Duel;
import me.valviro.fc.managers.ConfigManager;
import me.valviro.fc.managers.MenusManager;
import me.valviro.fc.nms.resources.MaterialZ;
import me.valviro.fc.nms.resources.SoundZ;
import me.valviro.fc.objects.FightConfiguration;
import me.valviro.fc.objects.GameData;
import me.valviro.fc.utils.UtilsForGame;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Extends GameData, whose addData, getInt and clearData calls serve here as a keyed store for the
 * six vote counters.
 */
public class Game
extends GameData {
    Main plugin;
    private String name;
    private String displayName;
    private int max;
    private int min;
    private Location prelobby;
    private Location spectlobby;
    /**
     * Countdown for STARTING, decremented once per updateGame call in that state and reloaded from
     * the arena file by checkCancel; it ends at -1 once the round has moved on.
     */
    private int starting;
    /**
     * Countdown for PREGAME, decremented once per updateGame call in that state; it ends at -1
     * after INGAME begins.
     */
    private int prestart;
    /**
     * Count of fireworks spawned by the firework task. It is shared across calls, so starting a
     * second show resets the count of the first.
     */
    private int time;
    /**
     * Set true only when PREGAME ends and set false when a winner is found; read through getPvP.
     */
    private boolean pvp;
    private boolean realGame;
    private State state;
    /**
     * Players still in the round. After FINISH the winner stays in this list, which getWinner
     * relies on, and is also added to spects, so loops over spects skip members of this list to
     * avoid messaging anyone twice.
     */
    private List<Player> alives;
    private List<Player> spects;
    private List<Duel> duels;
    /**
     * Scratch lists rebuilt by getSelectedTime and getSelectedHealth on every call; they hold vote
     * key names, not vote counts.
     */
    private List<String> selectedTime;
    private List<String> selectedHealth;
    private FightConfiguration arenaConfig;
    /**
     * Reverse lookup from a player to the Duel slot they occupy; addPlayerDuel keeps it in step
     * with the Duel's own player list.
     */
    private HashMap<Player, Duel> playerDuel;
    private boolean enabled;
    /**
     * Once true, updateGame returns early in INGAME, so no further reshuffles happen. It is set
     * when two or fewer players remain at the start or at a reshuffle.
     */
    private boolean noPhase;
    /**
     * Countdown to the next reshuffle, loaded from the global phase-time setting and reloaded
     * after each reshuffle while more than two players remain.
     */
    private int phase;

    /**
     * Loads a playable arena: reads the file prepared by createConfig, builds one Duel per key
     * under locations.spawns, and starts in WAITING with all six vote counters at zero.
     * createConfig has to run first because every later read goes through arenaConfig.
     */
    public Game(Main plugin, String arena) {
        this.plugin = plugin;
        this.realGame = true;
        this.createConfig(arena);
        this.alives = new ArrayList<>();
        this.spects = new ArrayList<>();
        this.duels = new ArrayList<>();
        this.playerDuel = new HashMap<>();
        this.name = this.arenaConfig.getString("name");
        this.displayName = this.arenaConfig.getString("display-name");
        this.max = this.arenaConfig.getInt("max");
        this.min = this.arenaConfig.getInt("min");
        this.selectedHealth = new ArrayList<>();
        this.selectedTime = new ArrayList<>();
        this.noPhase = false;
        // Each spawn key becomes its own Duel slot, so the number of keys caps how many pairs can
        // fight at once.
        for (String st : this.arenaConfig.getConfigurationSection("locations.spawns").getKeys(false)) {
            this.duels.add(new Duel(this.arenaConfig, st));
        }
        this.prelobby = UtilsForGame.getLocationByString(this.arenaConfig.getString("locations.prelobby"));
        this.spectlobby = UtilsForGame.getLocationByString(this.arenaConfig.getString("locations.spectlobby"));
        this.starting = this.arenaConfig.getInt("starting");
        this.prestart = this.arenaConfig.getInt("prestart");
        this.state = State.WAITING;
        this.pvp = false;
        this.phase = ConfigManager.config.getInt("phase-time");
        this.enabled = this.arenaConfig.getBoolean("enabled");
        // The store is cleared before the six counters are seeded with 0, so the vote lookups and
        // resetData find an entry under each key.
        this.clearData();
        this.addData("vote_health_10", 0);
        this.addData("vote_health_20", 0);
        this.addData("vote_health_30", 0);
        this.addData("vote_time_day", 0);
        this.addData("vote_time_sunset", 0);
        this.addData("vote_time_night", 0);
        this.updateSign();
    }

    /**
     * Builds a placeholder game for the arena: only the config, name and state are set, and
     * isRealGame reports false. The rosters, duels and locations stay null in this instance.
     */
    public Game(Main plugin, String arena, boolean fake) {
        this.plugin = plugin;
        this.realGame = false;
        this.createConfig(arena);
        this.name = arena;
        this.state = State.WAITING;
    }

    /**
     * Puts a joining player into the alive list, resets them and sends them to the pre-lobby in
     * adventure mode with 20 health, then gives them the vote and leave items defined under
     * items-waiting in the global config. The join message goes to every alive player, the
     * newcomer included, with <players> showing the count after the add.
     */
    public void addPlayer(Player player) {
        this.alives.add(player);
        UtilsForGame.setCleanPlayer(player);
        player.teleport(this.prelobby);
        player.setAllowFlight(false);
        player.setFlying(false);
        player.setGameMode(GameMode.ADVENTURE);
        player.setMaxHealth(20.0);
        player.setHealth(20.0);
        // The material name from config is resolved through MaterialZ, and '&' colour codes become
        // '§'; the data value, slot and lore come from the same config section.
        ItemStack vote = MenusManager.getItemPre(MaterialZ.valueOf(ConfigManager.config.getString("items-waiting.vote-item.item")).parseMaterial(), 1, ConfigManager.config.getInt("items-waiting.vote-item.data"), ConfigManager.config.getString("items-waiting.vote-item.name").replaceAll("&", "§"), ConfigManager.config.getStringList("items-waiting.vote-item.lore"));
        ItemStack leave = MenusManager.getItemPre(MaterialZ.valueOf(ConfigManager.config.getString("items-waiting.leave-item.item")).parseMaterial(), 1, ConfigManager.config.getInt("items-waiting.leave-item.data"), ConfigManager.config.getString("items-waiting.leave-item.name").replaceAll("&", "§"), ConfigManager.config.getStringList("items-waiting.leave-item.lore"));
        player.getInventory().setItem(ConfigManager.config.getInt("items-waiting.vote-item.slot"), vote);
        player.getInventory().setItem(ConfigManager.config.getInt("items-waiting.leave-item.slot"), leave);
        // Only messages and scoreboards are updated here; the move from WAITING to STARTING is
        // left to updateGame, which checks the alive count against min.
        for (Player all : this.alives) {
            all.playSound(all.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 1.0f, 1.0f);
            all.sendMessage(ConfigManager.getLang().getString("messages.join").replaceAll("&", "§").replaceAll("<player>", player.getName()).replaceAll("<players>", String.valueOf(this.alives.size())).replaceAll("<max>", String.valueOf(this.max)));
            this.plugin.getSB().update(all);
        }
        this.updateSign();
    }

    /**
     * Takes a player out of the game in any state: their votes are withdrawn, the start countdown
     * may be cancelled, their duel slot is freed, and they are returned to the main lobby in
     * survival. In INGAME or PREGAME this can end the round through checkWin.
     */
    public void removePlayer(Player player) {
        if (this.alives.contains(player)) {
            this.alives.remove(player);
        }
        // Votes are withdrawn first, so the leaving player's choice no longer counts when the
        // start countdown resolves them.
        this.resetData(PlayerData.getPlayerData(player));
        // Runs after the removal, so the alive count already excludes this player; e.g. with min 2
        // and two players in STARTING, one leaving drops the game back to WAITING.
        this.checkCancel();
        this.removePlayerDuels(player);
        this.plugin.getNMS().sendTitle(player, 2, 0, 0, "", "");
        // The leave message is skipped for spectators, and for a RESTARTING round with nobody left
        // alive.
        if (!this.spects.contains(player) && (this.alives.size() > 0 || !this.isState(State.RESTARTING))) {
            for (Player all : this.alives) {
                all.playSound(all.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 1.0f, 1.0f);
                all.sendMessage(ConfigManager.getLang().getString("messages.leave").replaceAll("&", "§").replaceAll("<player>", player.getName()).replaceAll("<players>", String.valueOf(this.alives.size())).replaceAll("<max>", String.valueOf(this.max)));
                this.plugin.getSB().update(all);
            }
            for (Player all : this.spects) {
                // Spectators who are also alive were already messaged in the loop above.
                if (this.alives.contains(all)) continue;
                if (all != player) {
                    all.playSound(all.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 1.0f, 1.0f);
                    all.sendMessage(ConfigManager.getLang().getString("messages.leave").replaceAll("&", "§").replaceAll("<player>", player.getName()).replaceAll("<players>", String.valueOf(this.alives.size())).replaceAll("<max>", String.valueOf(this.max)));
                }
                this.plugin.getSB().update(all);
            }
        }
        // Removed only after the announcement, because the check above uses spectator membership
        // to decide whether to announce.
        if (this.spects.contains(player)) {
            this.spects.remove(player);
        }
        player.setMaxHealth(20.0);
        UtilsForGame.setCleanPlayer(player);
        player.setGameMode(GameMode.SURVIVAL);
        player.teleport(this.plugin.getMainLobby());
        // Both rosters are final at this point, so checkWin sees the true alive count.
        if (this.isState(State.INGAME) || this.isState(State.PREGAME)) {
            this.checkWin();
        }
        this.updateSign();
    }

    /**
     * Turns an alive player into a spectator: they leave the alive list and their duel slot, are
     * reset to 20 max health and switched to spectator mode, and checkWin runs while the round is
     * under way.
     */
    public void setSpect(Player player) {
        if (this.alives.contains(player)) {
            this.alives.remove(player);
        }
        this.spects.add(player);
        this.removePlayerDuels(player);
        player.setMaxHealth(20.0);
        UtilsForGame.setCleanPlayer(player);
        player.setGameMode(GameMode.SPECTATOR);
        this.plugin.getSB().update(player);
        if (this.isState(State.INGAME) || this.isState(State.PREGAME)) {
            this.checkWin();
        }
        this.updateSign();
    }

    /**
     * Ends the round when exactly one alive player remains. The winner gets a win, coins when an
     * economy is hooked, and a firework show, and everyone is told; two delayed tasks then clear
     * the arena after 200 ticks and reset the game after 240 ticks. If nobody is alive, the arena
     * is cleared and reset at once.
     */
    public void checkWin() {
        // FINISH is set on the first win, so further calls during the 200-tick wait cannot reward
        // the winner again.
        if (this.isState(State.FINISH)) {
            return;
        }
        if (this.alives.size() == 1) {
            // PvP goes off with FINISH, so getPvP reports false for the rest of the round.
            this.pvp = false;
            this.setState(State.FINISH);
            if (this.alives.size() < 1) {
                for (Player pl : this.getPrelobby().getWorld().getPlayers()) {
                    pl.teleport(this.plugin.getMainLobby());
                }
                this.setState(State.RESTARTING);
                this.updateSign();
                this.plugin.getGM().resetGame(this);
                return;
            }
            Player p = this.alives.get(0);
            PlayerData.getPlayerData(p).addWins(1);
            // The same coins.win amount is both recorded in PlayerData and deposited through the
            // economy.
            if (this.plugin.getEco() != null) {
                PlayerData.getPlayerData(p).addCoins(ConfigManager.config.getInt("coins.win"));
                this.plugin.getEco().depositPlayer(p, ConfigManager.config.getInt("coins.win"));
                p.sendMessage(ConfigManager.getLang().getString("messages.give-coins").replaceAll("&", "§").replaceAll("<coins>", String.valueOf(ConfigManager.config.getInt("coins.win"))));
            }
            this.firework(p, Color.YELLOW);
            // The winner is added to spects without leaving alives, so getWinner can still read
            // alives.get(0) during FINISH.
            this.spects.add(p);
            if (!this.alives.isEmpty()) {
                for (Player other : this.alives) {
                    other.playSound(other.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 10.0f, 10.0f);
                    for (String msg : ConfigManager.getLang().getStringList("messages.win")) {
                        other.sendMessage(msg.replaceAll("&", "§").replaceAll("<player>", p.getName()));
                    }
                }
            }
            if (!this.spects.isEmpty()) {
                for (Player other : this.spects) {
                    if (this.alives.contains(other)) continue;
                    other.playSound(other.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 10.0f, 10.0f);
                    for (String msg : ConfigManager.getLang().getStringList("messages.win")) {
                        other.sendMessage(msg.replaceAll("&", "§").replaceAll("<player>", p.getName()));
                    }
                }
            }
            // After 200 ticks (10 seconds at the normal 20 ticks per second) everyone in the arena
            // world is cleared: game members go through the game manager's removePlayerGame, and
            // any other players in that world are sent to the main lobby in survival.
            new BukkitRunnable(){

                public void run() {
                    for (Player pla : Game.this.getPrelobby().getWorld().getPlayers()) {
                        if (Game.this.alives.contains(pla) || Game.this.spects.contains(pla)) {
                            Game.this.plugin.getGM().removePlayerGame(pla, Game.this);
                            continue;
                        }
                        pla.teleport(Game.this.plugin.getMainLobby());
                        pla.setGameMode(GameMode.SURVIVAL);
                    }
                    Game.this.setState(State.RESTARTING);
                    Game.this.updateSign();
                }
            }.runTaskLater(this.plugin, 200L);
            // The reset runs 40 ticks after the clear-out above.
            new BukkitRunnable(){

                public void run() {
                    Game.this.plugin.getGM().resetGame(Game.this);
                }
            }.runTaskLater(this.plugin, 240L);
        }
        // Reached with an empty alive list, e.g. when the last players leave. The one-winner
        // branch above leaves one player in alives, so this block does not follow it.
        if (this.alives.size() < 1) {
            for (Player pl : this.getPrelobby().getWorld().getPlayers()) {
                pl.teleport(this.plugin.getMainLobby());
                pl.setGameMode(GameMode.SURVIVAL);
            }
            this.setState(State.RESTARTING);
            this.updateSign();
            this.plugin.getGM().resetGame(this);
            return;
        }
    }

    /**
     * Aborts the start countdown when too few players remain: the game returns to WAITING and
     * starting is reloaded from the arena file, so the next countdown runs its full length. Only
     * STARTING is affected; PREGAME is not cancelled here.
     */
    public void checkCancel() {
        if (this.isState(State.STARTING) && this.alives.size() < this.min) {
            this.setState(State.WAITING);
            this.updateSign();
            this.starting = this.arenaConfig.getInt("starting");
            this.updateSB();
        }
    }

    /**
     * Advances the game by one step. The state blocks are plain ifs checked in the order WAITING,
     * INGAME, STARTING, PREGAME, so a state set by an earlier block runs its own block in the same
     * call. For example, reaching min players sets STARTING and the STARTING block at once
     * announces and decrements starting, and when starting hits 0 the PREGAME block also runs in
     * that call. PREGAME to INGAME is the exception: INGAME is checked earlier, so the first phase
     * step comes on the next call.
     */
    public void updateGame() {
        if (this.isState(State.WAITING) && this.alives.size() >= this.min) {
            this.setState(State.STARTING);
            this.updateSign();
        }
        if (this.isState(State.INGAME)) {
            // With noPhase set, the current pairings stay for the rest of the round and phase is
            // no longer changed.
            if (this.noPhase) {
                return;
            }
            // Every alive player leaves their slot before the list is shuffled, so the pairing
            // below fills slots from empty in a random order.
            if (this.phase <= 0) {
                for (Player p : this.alives) {
                    this.removePlayerDuels(p);
                }
                Collections.shuffle(this.alives, new Random(System.nanoTime()));
            }
            // Phase counts down to the swap: at 5, blindness and nausea are applied for 200 ticks,
            // at 4 a portal sound plays, and from 5 to 1 the next-phase title shows the remaining
            // count. With phase-time 30, the calls at 30 through 6 only decrement, 5 to 1 warn,
            // and 0 swaps.
            if (this.phase == 5) {
                for (Player p : this.alives) {
                    p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 200, 1));
                    p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 200, 2));
                }
            }
            if (this.phase == 4) {
                for (Player p : this.alives) {
                    p.playSound(p.getLocation(), SoundZ.BLOCK_PORTAL_TRIGGER.parseSound(), 1.0f, 1.0f);
                }
            }
            if (this.phase == 5 || this.phase == 4 || this.phase == 3 || this.phase == 2 || this.phase == 1) {
                for (Player p : this.alives) {
                    this.plugin.getNMS().sendTitle(p, 0, 25, 0, ConfigManager.getLang().getString("title.next-phase.title").replaceAll("&", "§").replaceAll("<time>", String.valueOf(this.phase)), ConfigManager.getLang().getString("title.next-phase.subtitle").replaceAll("&", "§").replaceAll("<time>", String.valueOf(this.phase)));
                }
            }
            // The shuffled players are paired in list order, two per slot, filling slots in
            // arena-file order; with five players and three slots the slots end up holding 2, 2
            // and 1.
            if (this.phase <= 0) {
                for (Player p : this.alives) {
                    this.addRandomDuel(p);
                }
                for (Player p : this.alives) {
                    p.getOpenInventory().close();
                    this.getDuelPlayer(p).teleportToDuel();
                    this.getDuelPlayer(p).teleportToDuel();
                    p.removePotionEffect(PotionEffectType.BLINDNESS);
                    p.removePotionEffect(PotionEffectType.CONFUSION);
                    // For a slot whose existWinner check is true, the title shows the duel-dead
                    // text instead of an opponent's name.
                    if (this.getDuelPlayer(p).existWinner()) {
                        this.plugin.getNMS().sendTitle(p, 0, 20, 0, ConfigManager.getLang().getString("title.go.title").replaceAll("&", "§").replaceAll("<duel>", ConfigManager.getLang().getString("messages.duel-dead").replaceAll("&", "§")), ConfigManager.getLang().getString("title.go.subtitle").replaceAll("&", "§").replaceAll("<duel>", ConfigManager.getLang().getString("messages.duel-dead").replaceAll("&", "§")));
                        continue;
                    }
                    for (Player other : this.getDuelPlayer(p).getDuelPlayers()) {
                        if (other == p) continue;
                        this.plugin.getNMS().sendTitle(p, 0, 20, 0, ConfigManager.getLang().getString("title.go.title").replaceAll("&", "§").replaceAll("<duel>", other.getName()), ConfigManager.getLang().getString("title.go.subtitle").replaceAll("&", "§").replaceAll("<duel>", other.getName()));
                    }
                }
                this.updateSB();
                // Spectators are moved back to the spectator lobby at each swap and get a
                // scoreboard refresh.
                for (Player p : this.spects) {
                    p.teleport(this.spectlobby);
                    this.plugin.getSB().update(p);
                }
                // Two or fewer survivors stop the phase cycle. Otherwise phase is reloaded and
                // then decremented once below in this same call, so with phase-time 30 the next
                // call sees 29.
                if (this.alives.size() <= 2) {
                    this.noPhase = true;
                } else {
                    this.phase = ConfigManager.config.getInt("phase-time");
                }
            }
            // Phase never goes below 0.
            if (this.phase > 0) {
                this.phase--;
            }
        }
        if (this.isState(State.STARTING)) {
            if (this.starting == 0) {
                // The final shuffle makes the first pairing random, since slots are filled in list
                // order below.
                Collections.shuffle(this.alives, new Random(System.nanoTime()));
            }
            for (Player player : this.alives) {
                this.plugin.getSB().update(player);
            }
            // Announcements fall on 30, 20, 15, 10 and 5 down to 1. The value after each (29, 19,
            // 14, 9, 0) sends an empty title to clear the 100-tick title early.
            if (this.starting == 30 || this.starting == 20 || this.starting == 15 || this.starting == 10 || this.starting == 5 || this.starting == 4 || this.starting == 3 || this.starting == 2 || this.starting == 1) {
                for (Player p : this.alives) {
                    p.playSound(p.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 1.0f, 1.0f);
                    p.sendMessage(ConfigManager.getLang().getString("messages.starting").replaceAll("&", "§").replaceAll("<time>", String.valueOf(this.starting)).replaceAll("<s>", this.starting > 1 ? "s" : ""));
                    this.plugin.getNMS().sendTitle(p, 0, 100, 0, ConfigManager.getLang().getString("title.starting.title").replaceAll("&", "§").replaceAll("<time>", String.valueOf(this.starting)), ConfigManager.getLang().getString("title.starting.subtitle").replaceAll("&", "§").replaceAll("<time>", String.valueOf(this.starting)));
                }
            }
            if (this.starting == 29 || this.starting == 19 || this.starting == 14 || this.starting == 9 || this.starting == 0) {
                for (Player p : this.alives) {
                    this.plugin.getNMS().sendTitle(p, 0, 2, 0, "", "");
                }
            }
            // One step before the start, the whole inventory, including the waiting items from
            // addPlayer, is cleared.
            if (this.starting == 1) {
                for (Player p : this.alives) {
                    p.getOpenInventory().close();
                    p.getInventory().clear();
                }
            }
            // At 0 the votes are resolved: getTime picks the world time and its message,
            // getSelectedHealth picks the max health, and every alive player is placed in a duel
            // slot and teleported.
            if (this.starting == 0) {
                String msg1 = null;
                // getTime only returns 24000, 12700, 18000 or 0, so one case always sets msg1; the
                // last case needs no break.
                switch (this.getTime()) {
                    case 24000: {
                        msg1 = ConfigManager.lang.getString("messages.default-time-vote").replaceAll("&", "§");
                        break;
                    }
                    case 12700: {
                        msg1 = ConfigManager.lang.getString("messages.time-vote-msg").replaceAll("<vote-name>", ConfigManager.lang.getString("vote.time-sunset").replaceAll("&", "§")).replaceAll("&", "§");
                        break;
                    }
                    case 18000: {
                        msg1 = ConfigManager.lang.getString("messages.time-vote-msg").replaceAll("<vote-name>", ConfigManager.lang.getString("vote.time-night").replaceAll("&", "§")).replaceAll("&", "§");
                        break;
                    }
                    case 0: {
                        msg1 = ConfigManager.lang.getString("messages.time-vote-msg").replaceAll("<vote-name>", ConfigManager.lang.getString("vote.time-day").replaceAll("&", "§")).replaceAll("&", "§");
                    }
                }
                // Applies the chosen tick value to the world, e.g. 18000 for night, or 24000 when
                // no time vote was cast.
                this.getSpectLobby().getWorld().setTime(this.getTime());
                String msg2 = null;
                int heart = 20;
                // heart becomes both max and current health below: 10, 20 or 30, with 20 when no
                // health vote was cast.
                switch (this.getSelectedHealth()) {
                    case "default": {
                        msg2 = ConfigManager.lang.getString("messages.default-health-vote").replaceAll("&", "§");
                        heart = 20;
                        break;
                    }
                    case "10": {
                        msg2 = ConfigManager.lang.getString("messages.health-vote-msg").replaceAll("<vote-name>", ConfigManager.lang.getString("vote.health-10").replaceAll("&", "§")).replaceAll("&", "§");
                        heart = 10;
                        break;
                    }
                    case "20": {
                        msg2 = ConfigManager.lang.getString("messages.health-vote-msg").replaceAll("<vote-name>", ConfigManager.lang.getString("vote.health-20").replaceAll("&", "§")).replaceAll("&", "§");
                        heart = 20;
                        break;
                    }
                    case "30": {
                        msg2 = ConfigManager.lang.getString("messages.health-vote-msg").replaceAll("<vote-name>", ConfigManager.lang.getString("vote.health-30").replaceAll("&", "§")).replaceAll("&", "§");
                        heart = 30;
                    }
                }
                for (Player p : this.alives) {
                    p.getOpenInventory().close();
                    p.getInventory().clear();
                    // Players who already hold a slot keep it; only those without one are placed.
                    if (this.getDuelPlayer(p) == null) {
                        this.addRandomDuel(p);
                    }
                    p.setGameMode(GameMode.SURVIVAL);
                }
                // All slots are teleported once every player has been placed, so each slot moves
                // with its final members.
                for (Duel du : this.duels) {
                    du.teleportToDuel();
                }
                for (Player p : this.alives) {
                    p.playSound(p.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 1.0f, 1.0f);
                    p.sendMessage(ConfigManager.getLang().getString("messages.start").replaceAll("&", "§"));
                    p.setGameMode(GameMode.SURVIVAL);
                    if (!this.getDuelPlayer(p).existWinner()) {
                        for (Player other : this.getDuelPlayer(p).getDuelPlayers()) {
                            if (other == p) continue;
                            this.plugin.getNMS().sendTitle(p, 0, 20, 0, ConfigManager.getLang().getString("title.go.title").replaceAll("&", "§").replaceAll("<duel>", other.getName()), ConfigManager.getLang().getString("title.go.subtitle").replaceAll("&", "§").replaceAll("<duel>", other.getName()));
                        }
                    } else {
                        this.plugin.getNMS().sendTitle(p, 0, 20, 0, ConfigManager.getLang().getString("title.go.title").replaceAll("&", "§").replaceAll("<duel>", ConfigManager.getLang().getString("messages.duel-dead").replaceAll("&", "§")), ConfigManager.getLang().getString("title.go.subtitle").replaceAll("&", "§").replaceAll("<duel>", ConfigManager.getLang().getString("messages.duel-dead").replaceAll("&", "§")));
                    }
                    UtilsForGame.giveDefaultItems(p, this.plugin);
                    p.setMaxHealth(heart);
                    p.setHealth(heart);
                    p.sendMessage(msg1);
                    p.sendMessage(msg2);
                }
                // Starting with two or fewer players skips the phase cycle entirely, with phase
                // held at 0.
                if (this.alives.size() <= 2) {
                    this.noPhase = true;
                    this.phase = 0;
                }
                this.setState(State.PREGAME);
                this.updateSign();
            }
            // Decrements even after the switch to PREGAME, leaving starting at -1.
            --this.starting;
        }
        // PREGAME is the countdown before PvP is enabled; it may run in the same call that left
        // STARTING.
        if (this.isState(State.PREGAME)) {
            for (Player player : this.alives) {
                this.plugin.getSB().update(player);
            }
            // Same announce and clear-title schedule as the start countdown, driven by prestart.
            if (this.prestart == 30 || this.prestart == 20 || this.prestart == 15 || this.prestart == 10 || this.prestart == 5 || this.prestart == 4 || this.prestart == 3 || this.prestart == 2 || this.prestart == 1) {
                for (Player p : this.alives) {
                    p.playSound(p.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 1.0f, 1.0f);
                    p.sendMessage(ConfigManager.getLang().getString("messages.prestart").replaceAll("&", "§").replaceAll("<time>", String.valueOf(this.prestart)).replaceAll("<s>", this.prestart > 1 ? "s" : ""));
                    this.plugin.getNMS().sendTitle(p, 0, 100, 0, ConfigManager.getLang().getString("title.prestart.title").replaceAll("&", "§").replaceAll("<time>", String.valueOf(this.prestart)), ConfigManager.getLang().getString("title.prestart.subtitle").replaceAll("&", "§").replaceAll("<time>", String.valueOf(this.prestart)));
                }
            }
            if (this.prestart == 29 || this.prestart == 19 || this.prestart == 14 || this.prestart == 9 || this.prestart == 0) {
                for (Player p : this.alives) {
                    this.plugin.getNMS().sendTitle(p, 0, 2, 0, "", "");
                }
            }
            // PvP begins here; from the next call the INGAME block drives the phases.
            if (this.prestart == 0) {
                for (Player p : this.alives) {
                    p.playSound(p.getLocation(), SoundZ.ENTITY_ENDER_DRAGON_GROWL.parseSound(), 1.0f, 1.0f);
                    p.setGameMode(GameMode.SURVIVAL);
                }
                this.pvp = true;
                this.setState(State.INGAME);
                this.updateSign();
            }
            --this.prestart;
            return;
        }
    }

    /**
     * Launches a star firework at the player's current position every 10 ticks, the first one
     * immediately, and stops after the 19th, so a show lasts 180 ticks, about 9 seconds. A null
     * colour falls back to yellow. The count lives in the shared time field, which this call
     * resets to 0.
     */
    public void firework(final Player p, Color c) {
        this.time = 0;
        Color color = c != null ? c : Color.YELLOW;
        new BukkitRunnable(){

            public void run() {
                if (p != null) {
                    Location newl = p.getLocation();
                    Firework fa = newl.getWorld().spawn(newl.clone(), Firework.class);
                    FireworkMeta fam = fa.getFireworkMeta();
                    FireworkEffect.Type tipo = FireworkEffect.Type.STAR;
                    FireworkEffect ef = FireworkEffect.builder().withColor(color).withFade(Color.WHITE).with(tipo).build();
                    fam.addEffect(ef);
                    // Power 0 gives the shortest flight, so the burst happens close to the player.
                    fam.setPower(0);
                    fa.setFireworkMeta(fam);
                    ++Game.this.time;
                    if (Game.this.time == 19) {
                        this.cancel();
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 10L);
    }

    /**
     * Frees every slot that lists the player and drops the player's map entry. The inner scan only
     * decides whether that entry is removed: when any map entry points at the same slot, the
     * player's own entry is removed and the scan stops.
     */
    public void removePlayerDuels(Player player) {
        for (Duel du : this.duels) {
            if (!du.getDuelPlayers().contains(player)) continue;
            for (Player pl : this.playerDuel.keySet()) {
                if (this.playerDuel.get(pl) != du) continue;
                this.playerDuel.remove(player);
                // Breaking right after remove keeps the keySet iteration from continuing over the
                // changed map.
                break;
            }
            du.removePlayer(player);
        }
    }

    /**
     * Returns the raw countdown, which stays at 0 once noPhase is set.
     */
    public Integer getPhaseTime() {
        return this.phase;
    }

    /**
     * Links both sides; the Duel's own list and the playerDuel map have to agree for getDuelPlayer
     * and removePlayerDuels to work.
     */
    public void addPlayerDuel(Player p, Duel d) {
        d.addPlayer(p);
        this.playerDuel.put(p, d);
    }

    /**
     * Picks the first slot, in arena-file order, with fewer than two players. The player's old
     * slot is freed only once a free one is found; if every slot is full nothing changes, and
     * getDuelPlayer may then return null.
     */
    public void addRandomDuel(Player p) {
        for (Duel du : this.duels) {
            if (du.getDuelPlayers().size() >= 2) continue;
            this.removePlayerDuels(p);
            this.addPlayerDuel(p, du);
            break;
        }
    }

    /**
     * Returns null when the player holds no slot.
     */
    public Duel getDuelPlayer(Player p) {
        if (this.playerDuel.containsKey(p)) {
            return this.playerDuel.get(p);
        }
        return null;
    }

    /**
     * Returns "10", "20" or "30" for the most-voted health option, or "default" when the top count
     * is 0 or less. Only a strictly higher count replaces the choice, so ties go to the earlier
     * key; counts 2, 2, 1 give "10".
     */
    public String getSelectedHealth() {
        this.selectedHealth.clear();
        this.selectedHealth.add("vote_health_10");
        this.selectedHealth.add("vote_health_20");
        this.selectedHealth.add("vote_health_30");
        // Starting at -1 means the first key is taken even with zero votes; the check below turns
        // that case into "default".
        int seleccionado = -1;
        String healthpe = null;
        for (String heal : this.selectedHealth) {
            if (this.getInt(heal) <= seleccionado) continue;
            seleccionado = this.getInt(heal);
            healthpe = heal.replace("vote_health_", "");
        }
        if (seleccionado <= 0) {
            return "default";
        }
        return healthpe;
    }

    /**
     * Same rule for time: the result is "day", "sunset" or "night", the third part of the key
     * split on underscores, and ties favour day, then sunset. No positive vote gives "default".
     */
    public String getSelectedTime() {
        this.selectedTime.clear();
        this.selectedTime.add("vote_time_day");
        this.selectedTime.add("vote_time_sunset");
        this.selectedTime.add("vote_time_night");
        int seleccionado = -1;
        String tiempo = null;
        for (String distr : this.selectedTime) {
            if (this.getInt(distr) <= seleccionado) continue;
            seleccionado = this.getInt(distr);
            tiempo = distr.split("_")[2];
        }
        if (seleccionado <= 0) {
            return "default";
        }
        return tiempo;
    }

    /**
     * Maps the chosen time to world ticks: day 0, sunset 12700, night 18000, and anything else,
     * "default" included, 24000.
     */
    public int getTime() {
        String tt = this.getSelectedTime();
        if (tt.equalsIgnoreCase("day")) {
            return 0;
        }
        if (tt.equalsIgnoreCase("night")) {
            return 18000;
        }
        if (tt.equalsIgnoreCase("sunset")) {
            return 12700;
        }
        return 24000;
    }

    /**
     * Undoes a player's votes: each voted_* flag stored on the player lowers the matching vote_*
     * counter by one and is removed, so a second call does not subtract again. A null PlayerData
     * changes nothing.
     */
    public void resetData(PlayerData pv) {
        if (pv != null) {
            if (pv.hasData("voted_health_10")) {
                this.addData("vote_health_10", this.getInt("vote_health_10") - 1);
                pv.removeData("voted_health_10");
            }
            if (pv.hasData("voted_health_20")) {
                this.addData("vote_health_20", this.getInt("vote_health_20") - 1);
                pv.removeData("voted_health_20");
            }
            if (pv.hasData("voted_health_30")) {
                this.addData("vote_health_30", this.getInt("vote_health_30") - 1);
                pv.removeData("voted_health_30");
            }
            if (pv.hasData("voted_time_day")) {
                this.addData("vote_time_day", this.getInt("vote_time_day") - 1);
                pv.removeData("voted_time_day");
            }
            if (pv.hasData("voted_time_sunset")) {
                this.addData("vote_time_sunset", this.getInt("vote_time_sunset") - 1);
                pv.removeData("voted_time_sunset");
            }
            if (pv.hasData("voted_time_night")) {
                this.addData("vote_time_night", this.getInt("vote_time_night") - 1);
                pv.removeData("voted_time_night");
            }
        }
    }

    /**
     * Refreshes alive players only; spectators are updated separately where they need it.
     */
    public void updateSB() {
        for (Player pl : this.alives) {
            this.plugin.getSB().update(pl);
        }
    }

    /**
     * Opens games/<arena>.yml under the plugin data folder, registers each setting's default with
     * a descriptive comment, turns on copyDefaults and saves. A fresh arena therefore starts
     * disabled, with min 2, max 8, starting 20 and prestart 10.
     */
    public void createConfig(String arena) {
        File arenayml = new File(this.plugin.getDataFolder() + "/games", arena + ".yml");
        this.arenaConfig = new FightConfiguration(arenayml);
        this.arenaConfig.addDefault("name", arena, "Name of game (Don't edit)");
        this.arenaConfig.addDefault("enabled", false, "Toggle enable or disable the game");
        this.arenaConfig.addDefault("display-name", arena, "Name displayed in signs and variables (Support color format)");
        this.arenaConfig.addDefault("starting", 20, "Time for start the game in max players (in seconds)");
        this.arenaConfig.addDefault("prestart", 10, "Time for prestart the game (in seconds)");
        this.arenaConfig.addDefault("min", 2, "Min players for the game");
        this.arenaConfig.addDefault("max", 8, "Max players for the game");
        this.arenaConfig.addDefault("locations.spectlobby", "", "Different locations where the player will spawn in the game");
        this.arenaConfig.addDefault("locations.prelobby", "");
        this.arenaConfig.addDefault("locations.spawns", new ArrayList<>());
        this.arenaConfig.options().copyDefaults(true);
        this.arenaConfig.getEConfig().setNewLinePerKey(true);
        this.arenaConfig.save();
    }

    public FightConfiguration getConfig() {
        return this.arenaConfig;
    }

    public void updateSign() {
        this.plugin.getSM().updateGameSign(this);
    }

    /**
     * Meaningful only in FINISH, where the winner is still at index 0 of alives; in any other
     * state a fixed text is returned.
     */
    public String getWinner() {
        if (this.isState(State.FINISH)) {
            return this.alives.get(0).getName();
        }
        return "Error Winner";
    }

    public boolean getPvP() {
        return this.pvp;
    }

    public int getStarting() {
        return this.starting;
    }

    public Location getPrelobby() {
        return this.prelobby;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean active) {
        this.enabled = active;
    }

    public int getMin() {
        return this.min;
    }

    public int getMax() {
        return this.max;
    }

    public boolean isRealGame() {
        return this.realGame;
    }

    /**
     * Returns the live alive list, not a copy, so changes made by callers affect the game.
     */
    public List<Player> getPlayers() {
        return this.alives;
    }

    public List<Player> getSpects() {
        return this.spects;
    }

    public Location getSpectLobby() {
        return this.spectlobby;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public State getState() {
        return this.state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Both constructors set state, so equals is not called on null here.
     */
    public boolean isState(State state) {
        return this.state.equals(state);
    }

    public String getName() {
        return this.name;
    }

}
