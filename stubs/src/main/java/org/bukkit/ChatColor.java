// Stand-in: the chat colours the plugin uses; each prints as the section sign and its code.
package org.bukkit;

public enum ChatColor {
	DARK_RED('4'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
