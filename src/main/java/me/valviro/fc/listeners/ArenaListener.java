/*
 * Enforces per-world and in-arena rules for a fight-club minigame through Bukkit event handlers,
 * and reads toggles and texts from ConfigManager's config, scoreboard and lang files. The game
 * manager's getGameByPlayer lookup decides in almost every handler whether a player is in an
 * arena; a null result leaves the event alone. Inside a game, Game state (WAITING, STARTING,
 * PREGAME, INGAME, FINISH) chooses what is cancelled. Kills are credited through Tag, which onPvp
 * fills with the last player damager and onDeath reads. Player stats live in PlayerData from join
 * until quit or kick, when they are saved to the database and removed.
 */
package me.valviro.fc.listeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.valviro.fc.Main;
import me.valviro.fc.data.PlayerData;
import me.valviro.fc.game.Game;
import me.valviro.fc.game.State;
import me.valviro.fc.managers.ConfigManager;
import me.valviro.fc.managers.MenusManager;
import me.valviro.fc.nms.resources.MaterialZ;
import me.valviro.fc.nms.resources.SoundZ;
import me.valviro.fc.utils.Tag;
import me.valviro.fc.utils.UtilsForGame;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ArenaListener implements Listener{
  /**
   * Plugin instance that gives access to the game manager, scoreboard manager, economy, database
   * and main lobby.
   */
  Main plugin;
  
  public ArenaListener(Main plugin)
  {
    this.plugin = plugin;
  }
  
  @EventHandler
  public void onJoin(PlayerJoinEvent e)
  {
    Player p = e.getPlayer();
    // Creates the stats holder for the joining player; later handlers fetch it through
    // PlayerData.getPlayerData.
    new PlayerData(p);
    if(!ConfigManager.config.getBoolean("settings.join-messages")) {
      e.setJoinMessage(null);
    }
    // Teleports to the main lobby only if one is set and the config asks for it.
    if((this.plugin.getMainLobby() != null) && (ConfigManager.config.getBoolean("settings.join-lobby-teleport"))) {
      p.teleport(this.plugin.getMainLobby());
    }
    if(ConfigManager.scoreboard.getBoolean("lobby.enabled")) {
      if(!ConfigManager.scoreboard.getStringList("lobby.disabled-worlds").contains(p.getWorld().getName())) {
            this.plugin.getSB().createLobbyBoard(p);
            // Every online player's board is refreshed so that values depending on who is online
            // include the newcomer.
            for(Player on : Bukkit.getOnlinePlayers()) {
                this.plugin.getSB().update(on);
            }
      }
    }
    // Per-world tab list: when enabled, players in other worlds are hidden from the joiner and the
    // joiner from them, in both directions.
    if(!ConfigManager.config.getBoolean("settings.per-world-function.tab-list")) {
      return;
    }
    for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
      if (pl.getWorld() == p.getWorld()) {
        pl.showPlayer(p);
        p.showPlayer(pl);
      } else {
        pl.hidePlayer(p);
        p.hidePlayer(pl);
      }
    }
  }
  
  @EventHandler
  public void onMessage(AsyncPlayerChatEvent e)
  {
    // Per-world chat: when enabled, the recipient set is trimmed so only players whose world name
    // matches the sender's see the message.
    if (!ConfigManager.config.getBoolean("settings.per-world-function.chat")) {
      return;
    }
    Player p = e.getPlayer();
    Set<Player> r = e.getRecipients();
    for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
      if (!pl.getWorld().getName().equals(p.getWorld().getName())) {
        r.remove(pl);
      }
    }
  }
  
  @EventHandler
  public void onCommand(PlayerCommandPreprocessEvent e) {
    Player p = e.getPlayer();
    // Leave commands match only on the whole message, so "/leave" in cmds-leave does not match
    // "/leave now"; a matched command never reaches the whitelist or blacklist checks.
    if(ConfigManager.config.getStringList("cmds-leave").contains(e.getMessage())) {
      if(this.plugin.getGM().getGameByPlayer(p) == null) {
        p.sendMessage(ConfigManager.getLang().getString("messages.no-ingame").replaceAll("&", "§"));
      }
      else {
        Game game = this.plugin.getGM().getGameByPlayer(p);
        // Removes the player from the game before teleporting them to the main lobby.
        this.plugin.getGM().removePlayerGame(p, game);
        p.teleport(this.plugin.getMainLobby());
        p.sendMessage(ConfigManager.getLang().getString("messages.leave-game").replaceAll("&", "§"));
      }
      return;
    }
    // Any message beginning with "/fc", the plugin's own command prefix, skips the command filter.
    if(e.getMessage().startsWith("/fc"))
      return;
    // Players with the bypass permission or op status are never filtered.
    if(!p.hasPermission("fightclub.bypasscmd") && !p.isOp()) {
      // A missing or empty mode turns the filter off.
      if((ConfigManager.config.getString("cmds-priority.mode") == null) || (ConfigManager.config.getString("cmds-priority.mode").isEmpty()))
        return;
      // Whitelist mode cancels any command not listed; a listed command falls to the else branch,
      // which returns at once because the mode is not blacklist.
      if((ConfigManager.config.getString("cmds-priority.mode").equalsIgnoreCase("whitelist")) && (!ConfigManager.config.getStringList("cmds-priority.commands").contains(e.getMessage()))) {
        e.setCancelled(true);
        p.sendMessage(ConfigManager.getLang().getString("error-messages.locked-command").replaceAll("&", "§"));
      }
      else {
        // Any mode other than whitelist or blacklist leaves the command untouched.
        if(!ConfigManager.config.getString("cmds-priority.mode").equalsIgnoreCase("blacklist")) return;
        if(!ConfigManager.config.getStringList("cmds-priority.commands").contains(e.getMessage())) return;
        e.setCancelled(true);
        p.sendMessage(ConfigManager.getLang().getString("error-messages.locked-command").replaceAll("&", "§"));
      }
      return;
    }
  }
  
  @EventHandler
  public void onChangeWorld(PlayerChangedWorldEvent e) {
    Player p = e.getPlayer();
    // Lobby board is given only when the lobby scoreboard is enabled, the new world is not
    // excluded and the player is not in a game; otherwise any tracked board is dropped and
    // replaced with a fresh empty scoreboard.
    if(ConfigManager.scoreboard.getBoolean("lobby.enabled")) {
          if(!ConfigManager.scoreboard.getStringList("lobby.disabled-worlds").contains(p.getWorld().getName())){
            if(this.plugin.getGM().getGameByPlayer(p) == null) {
              this.plugin.getSB().createLobbyBoard(p);
            }
          }else{
            if (this.plugin.getSB().getSB().containsKey(p)) {
                this.plugin.getSB().getSB().remove(p);
                p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
            }
          }
    }else {
      if (this.plugin.getSB().getSB().containsKey(p)) {
        this.plugin.getSB().getSB().remove(p);
        p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
      }
    }
    if(!ConfigManager.config.getBoolean("settings.per-world-function.tab-list")) {
      return;
    }
    World world = p.getWorld();
    World fromWorld = e.getFrom();
    // Shows the player to everyone in the world entered and hides them from everyone in the world
    // left, in both directions.
    for (Player pl : world.getPlayers()) {
      pl.showPlayer(p);
      p.showPlayer(pl);
    }
    for (Player pl : fromWorld.getPlayers()) {
      pl.hidePlayer(p);
      p.hidePlayer(pl);
    }
  }
  
  @EventHandler
  public void onDeath(PlayerDeathEvent e) {
    Player p = e.getEntity();
    if(this.plugin.getGM().getGameByPlayer(p) == null) return;
    Game game = this.plugin.getGM().getGameByPlayer(p);
    // Deaths of players already spectating are ignored, so a second death cannot drop items or
    // count twice.
    if (game.getSpects().contains(p)) return;
    Location loc = p.getLocation();
    e.setDeathMessage(null);
    e.setDroppedExp(0);
    
    FileConfiguration c = ConfigManager.config;
    // Each key under items-drop-death.items adds one configured item to the drops; material names
    // go through MaterialZ so they work across server versions.
    for(String st : c.getConfigurationSection("items-drop-death.items").getKeys(false))
    {
      ItemStack item = new ItemStack(MaterialZ.valueOf(c.getString("items-drop-death.items." + st + ".material")).parseMaterial(), c.getInt("items-drop-death.items." + st + ".amount"), (short) c.getInt("items-drop-death.items." + st + ".data"));
      ItemMeta meta = item.getItemMeta();
      if((c.getString("items-drop-death.items." + st + ".name") != null) && (!c.getString("items-drop-death.items." + st + ".name").isEmpty()))
        meta.setDisplayName(c.getString("items-drop-death.items." + st + ".name").replaceAll("&","§"));
      if((c.getStringList("items-drop-death.items." + st + ".lore") != null) && (!c.getStringList("items-drop-death.items." + st + ".lore").isEmpty()))
      {
        List<String> lore = new ArrayList<>();
        for(String color : c.getStringList("items-drop-death.items." + st + ".lore")) {
          color = color.replaceAll("&", "§");
          lore.add(color);
        }
        meta.setLore(lore);
      }
      item.setItemMeta(meta);
      if((c.getStringList("items-drop-death.items." + st + ".enchantments") != null) && (!c.getStringList("items-drop-death.items." + st + ".enchantments").isEmpty())) {
        for(String en : c.getStringList("items-drop-death.items." + st + ".enchantments")) {
          // Each enchantment entry is NAME:LEVEL, e.g. "DAMAGE_ALL:2" splits into the name
          // "DAMAGE_ALL" and level 2.
          String[] ench = en.split(":");
          item.addUnsafeEnchantment(Enchantment.getByName(ench[0]), Integer.valueOf(ench[1]));
        }
      }
      e.getDrops().add(item);
    }
    
    // The player is respawned at once, made a spectator and sent back to where they died, so they
    // watch the rest of the match from that spot.
    p.spigot().respawn();
    PlayerData.getPlayerData(p).addDeaths(1);
    game.setSpect(p);
    p.teleport(loc);
    // Tag holds the last player who hit the victim, set in onPvp; if there is one, that player
    // gets the kill credit.
    if(Tag.getTag(p) != null) {
      Player k = Tag.getTag(p);
      PlayerData.getPlayerData(k).addKills(1);
      // Coins are counted in the stats and paid through the economy only when an economy hook is
      // present; the amount is coins.kill from the config.
      if(plugin.getEco() != null) {
        PlayerData.getPlayerData(k).addCoins(ConfigManager.config.getInt("coins.kill"));
        plugin.getEco().depositPlayer(k, ConfigManager.config.getInt("coins.kill"));
        k.sendMessage(ConfigManager.getLang().getString("messages.give-coins").replaceAll("&", "§").replaceAll("<coins>", String.valueOf(ConfigManager.config.getInt("coins.kill"))));
      }
      // With no recorded damage cause the message is built as if the cause were CONTACT, so
      // getDeathMsg still gets a value.
      if(p.getLastDamageCause() == null) {
        for(Player on : game.getPlayers()) {
          on.sendMessage((UtilsForGame.getDeathMsg(p, DamageCause.CONTACT)+ConfigManager.getLang().getString("death-messages.player").replaceAll("<killer>", k.getName())).replaceAll("&", "§"));
        }
        // Spectators also in the player list are skipped because they already got the message in
        // the loop above.
        for(Player sp : game.getSpects()) {
          if(!game.getPlayers().contains(sp)) {
            sp.sendMessage((UtilsForGame.getDeathMsg(p, DamageCause.CONTACT)+ConfigManager.getLang().getString("death-messages.player").replaceAll("<killer>", k.getName())).replaceAll("&", "§"));
          }
        }
      }
      else{
        for(Player on : game.getPlayers()) {
          on.sendMessage((UtilsForGame.getDeathMsg(p, p.getLastDamageCause().getCause())+ConfigManager.getLang().getString("death-messages.player").replaceAll("<killer>", k.getName())).replaceAll("&", "§"));
        }
        for(Player sp : game.getSpects()) {
          if(!game.getPlayers().contains(sp)) {
            sp.sendMessage((UtilsForGame.getDeathMsg(p, p.getLastDamageCause().getCause())+ConfigManager.getLang().getString("death-messages.player").replaceAll("<killer>", k.getName())).replaceAll("&", "§"));
          }
        }
      }
    }else {
      // Same broadcast with no killer, using the death-messages.none suffix instead of the killer
      // line.
      if(p.getLastDamageCause() == null) {
        for(Player on : game.getPlayers()){
          on.sendMessage((UtilsForGame.getDeathMsg(p, DamageCause.CONTACT)+ConfigManager.getLang().getString("death-messages.none")).replaceAll("&", "§"));
        }
        for(Player sp : game.getSpects()) {
          if(!game.getPlayers().contains(sp)) {
            sp.sendMessage((UtilsForGame.getDeathMsg(p, DamageCause.CONTACT)+ConfigManager.getLang().getString("death-messages.none")).replaceAll("&", "§"));
          }
        }
      }else {
        for(Player on : game.getPlayers()){
          on.sendMessage((UtilsForGame.getDeathMsg(p, p.getLastDamageCause().getCause())+ConfigManager.getLang().getString("death-messages.none")).replaceAll("&", "§"));
        }
        for(Player sp : game.getSpects()) {
          if(!game.getPlayers().contains(sp)) {
            sp.sendMessage((UtilsForGame.getDeathMsg(p, p.getLastDamageCause().getCause())+ConfigManager.getLang().getString("death-messages.none")).replaceAll("&", "§"));
          }
        }
      }
    }
  }
  
  @EventHandler
  public void onPvp(EntityDamageByEntityEvent e) {
    // Only player-on-player hits count; projectiles and mobs fall through without tagging.
    if(!(e.getEntity() instanceof Player))
      return;
    if(!(e.getDamager() instanceof Player)) {
      return;
    }
    Player p = (Player)e.getEntity();
    Player k = (Player)e.getDamager();
    // Both players must be in a game for the hit to be blocked or tagged.
    if((this.plugin.getGM().getGameByPlayer(p) == null) || (this.plugin.getGM().getGameByPlayer(k) == null))
      return;
    // With PvP off in the victim's game the hit is cancelled and no tag is set.
    if(!this.plugin.getGM().getGameByPlayer(p).getPvP()) {
      e.setCancelled(true);
      return;
    }
    // Records the attacker so onDeath can credit them with the kill.
    Tag.setTag(p, k);
  }
  
  /**
   * Cancels every kind of damage to in-game players whose game has PvP switched off, not only
   * damage from players.
   */
  @EventHandler
  public void onPvp(EntityDamageEvent e){
    if(!(e.getEntity() instanceof Player))
      return;
    Player p = (Player)e.getEntity();
    if(this.plugin.getGM().getGameByPlayer(p) == null) return; 
    Game game = this.plugin.getGM().getGameByPlayer(p);
    if(!game.getPvP()) {
      e.setCancelled(true);
    }
  }
  
  @EventHandler
  public void onBuild(BlockPlaceEvent e) {
    Player p = e.getPlayer();
    // Blocks can never be placed or broken by players in a game, whatever its state.
    if(this.plugin.getGM().getGameByPlayer(p) == null) return;
    e.setCancelled(true);
  }
  
  @EventHandler
  public void onBuild(BlockBreakEvent e)
  {
    Player p = e.getPlayer();
    if(this.plugin.getGM().getGameByPlayer(p) == null) return;
    e.setCancelled(true);
  }
  
  @EventHandler
  public void onFeed(FoodLevelChangeEvent e)
  {
    Player p = (Player)e.getEntity();
    if(this.plugin.getGM().getGameByPlayer(p) == null) return;
    Game game = this.plugin.getGM().getGameByPlayer(p);
    // Hunger, item drops and inventory clicks are allowed only in PREGAME and INGAME; in the
    // waiting and finish phases they are cancelled.
    if(!game.isState(State.INGAME) && !game.isState(State.PREGAME)) {
      e.setCancelled(true);
    }
  }
  
  @EventHandler
  public void onDropItem(PlayerDropItemEvent e) {
    Player p = e.getPlayer();
    if(this.plugin.getGM().getGameByPlayer(p) == null) return;
    Game game = this.plugin.getGM().getGameByPlayer(p);
    if(!game.isState(State.INGAME) && !game.isState(State.PREGAME)) {
      e.setCancelled(true);
    }
  }
  
  @EventHandler
  public void onClickInventory(InventoryClickEvent e)
  {
    Player p = (Player) e.getWhoClicked();
    if(this.plugin.getGM().getGameByPlayer(p) == null) return;
    Game game = this.plugin.getGM().getGameByPlayer(p);
    if(!game.isState(State.INGAME) && !game.isState(State.PREGAME)) {
      e.setCancelled(true);
    }
  }
  
  @EventHandler
  public void onItemInteract(PlayerInteractEvent e) {
    Player p = e.getPlayer();
    if(this.plugin.getGM().getGameByPlayer(p) == null) return;
    Game game = this.plugin.getGM().getGameByPlayer(p);
    // Lobby items only work outside PREGAME and INGAME, i.e. while waiting, starting or finished.
    if(game.isState(State.INGAME)) return; 
    if(game.isState(State.PREGAME)) return;
    if((e.getAction() != Action.RIGHT_CLICK_AIR) && (e.getAction() != Action.RIGHT_CLICK_BLOCK))
      return;
    // Every right-click in these phases is cancelled, whether or not it hits a lobby item.
    e.setCancelled(true);
    // Items are matched on display name against the configured name after & is turned into §, so
    // "&cLeave" matches an item named "§cLeave".
    if((e.getItem() != null) && (e.getItem().getItemMeta().getDisplayName() != null) && (e.getItem().getItemMeta().getDisplayName().equals(ConfigManager.config.getString("items-waiting.leave-item.name").replaceAll("&","§")))) {
      this.plugin.getGM().removePlayerGame(p, this.plugin.getGM().getGameByPlayer(p));
      p.sendMessage(ConfigManager.getLang().getString("messages.leave-game").replaceAll("&", "§"));
      return;
    }
    if((e.getItem() != null) && (e.getItem().getItemMeta().getDisplayName() != null) && (e.getItem().getItemMeta().getDisplayName().equals(ConfigManager.config.getString("items-waiting.vote-item.name").replaceAll("&","§"))))
    {
      // Opens the vote menu built from the menus config and plays a pling as feedback.
      MenusManager.updateVoteMenu(p, ConfigManager.menus);
      p.playSound(p.getLocation(), SoundZ.BLOCK_NOTE_BLOCK_PLING.parseSound(), 1, 1);
    }
  }
  
  @EventHandler
  public void onKick(PlayerKickEvent e)
  {
    Player p = e.getPlayer();
    // The join-messages setting governs kick and quit messages too.
    if(!ConfigManager.config.getBoolean("settings.join-messages"))
      e.setLeaveMessage(null);
    if(p != null) {
      // Stats are saved only if a PlayerData exists, then removed so the map does not keep offline
      // players.
      if(PlayerData.isPlayerData(p)) {
        this.plugin.getDataBase().saveData(PlayerData.getPlayerData(p));
      }
      PlayerData.removePlayerData(p);
      // Boards of all players who have one are refreshed so they reflect the departure.
      for(Player on : this.plugin.getSB().getSB().keySet()) {
        this.plugin.getSB().update(on);
      }
      if(this.plugin.getGM().getGameByPlayer(p) != null) {
        this.plugin.getGM().removePlayerGame(p, this.plugin.getGM().getGameByPlayer(p));
      }
    }
  }
  
  @EventHandler
  public void onLeave(PlayerQuitEvent e)
  {
    Player p = e.getPlayer();
    if(!ConfigManager.config.getBoolean("settings.join-messages"))
      e.setQuitMessage(null);
    if(p != null) {
      if(PlayerData.isPlayerData(p)) {
        this.plugin.getDataBase().saveData(PlayerData.getPlayerData(p));
      }
      // Game removal happens before the stats are dropped, while the player's data is still
      // present.
      if(this.plugin.getGM().getGameByPlayer(p) != null) {
        this.plugin.getGM().removePlayerGame(p, this.plugin.getGM().getGameByPlayer(p));
      }
      PlayerData.removePlayerData(p);
      for(Player on : this.plugin.getSB().getSB().keySet()) {
        this.plugin.getSB().update(on);
      }
    }
  }
  
  @EventHandler
  public void onVoid(PlayerMoveEvent e)
  {
    Player p = e.getPlayer();
    if(this.plugin.getGM().getGameByPlayer(p) == null) return;
    Game game = this.plugin.getGM().getGameByPlayer(p);
    // Players who fall to block height 15 or below while waiting or starting are put back in the
    // pre-lobby.
    if((e.getPlayer().getLocation().getBlockY() <= 15) && ((game.isState(State.WAITING)) || (game.isState(State.STARTING)))) {
      p.teleport(game.getPrelobby());
    }
    // At height 0 or below, a finished game sends the player to the spectator lobby, while a
    // running game kills them with enough damage to go through onDeath.
    if(e.getPlayer().getLocation().getBlockY() <= 0) {
      if(game.isState(State.FINISH)){
        p.teleport(game.getSpectLobby());
      }
      if(game.isState(State.INGAME))
        p.damage(1e6D);
    }
  }
}
