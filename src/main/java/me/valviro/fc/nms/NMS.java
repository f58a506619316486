package me.valviro.fc.nms;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * What differs between server versions: titles, and how a block takes a legacy data value.
 */
public interface NMS {

	void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle);

	void changeBlock(Block block, Material material, int data);
}
