// Stand-in: where an objective shows; the plugin uses the sidebar.
package org.bukkit.scoreboard;

public enum DisplaySlot {
	SIDEBAR
}
