// Stand-in for the Bukkit API: who runs a command, the console or a player.
package org.bukkit.command;

public interface CommandSender {
	boolean hasPermission(String permission);

	void sendMessage(String message);
}
