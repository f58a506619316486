// Stand-in: whoever sends a command or receives a message: a player or the console.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String node);

	boolean isOp();

	String getName();
}
