// Stand-in for the Bukkit API: the static access to the running server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Bukkit {
	public static Server server;

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static Player getPlayerExact(String name) {
		return server.players.get(name.toLowerCase());
	}
}
