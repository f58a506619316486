/*
 * Finds game configurations. arenaExists checks the games folder on disk, while getArenaFile
 * searches only games already loaded by the game manager.
 */
package me.valviro.fc.managers;

import java.io.File;

import me.valviro.fc.Main;
import me.valviro.fc.game.Game;
import me.valviro.fc.objects.FightConfiguration;

public class GameFileManager {

	Main plugin;
	
	public GameFileManager (Main plugin)
	{
		this.plugin = plugin;
	}
	
	public boolean arenaExists (String file)
	{

		File folder = new File(plugin.getDataFolder()+"/games");
		
		File[] listFiles = folder.listFiles();
		
		// A missing folder gives null here and counts as no arena.
		if (listFiles == null)
		{
			return false;
		}
		
		String name = "";

		for(int f=0; f < listFiles.length; f++)
		{
			if(listFiles[f].isFile())
			{
				File arena = listFiles[f];
				// Every ".yml" is stripped and case is ignored, so "Arena.yml" matches "arena".
				// Subfolders are skipped.
				name = arena.getName().replace(".yml", "");
				if(name.toLowerCase().equalsIgnoreCase(file.toLowerCase()))
				{
					return true;
				}
			}
		}

		return false;
	}
	
	public FightConfiguration getArenaFile (String file)
	{

		for(Game game : plugin.getGM().getGameList()) {
			if(game.getName().equalsIgnoreCase(file.toLowerCase())) {
				return game.getConfig();
			}
		}
		return null;

	}
	
	
}
