// Stand-in for the Bukkit API: the static access to the running server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Bukkit {
	public static Server server;

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	/** The player of this name, else an online player whose name begins with it. */
	public static Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null)
			return exact;
		for (String online : server.players.keySet())
			if (online.startsWith(name.toLowerCase()))
				return server.players.get(online);
		return null;
	}

	public static Player getPlayerExact(String name) {
		return server.players.get(name.toLowerCase());
	}
}
