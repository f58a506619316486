package me.valviro.fc.nms;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class V1_16_R3 implements NMS {

	@Override
	public void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}

	/**
	 * Since 1.13 each colour is a material of its own, so the data value is not used.
	 */
	@Override
	public void changeBlock(Block block, Material material, int data) {
		block.setType(material);
	}
}
