/*
 * Records each player's history and each IP's history as YAML files when players join, quit or are
 * kicked. On join it loads or creates one file named by the player's UUID in the user-data folder
 * and one named by the dashed IP in the IP-data folder. It updates the last-seen fields, appends
 * the name and IP to their lists if they are absent, then saves both files. Quit and kick write
 * the logout time and last location into the UUID file only. Both folders are static fields set in
 * Profiler.onEnable before this listener is registered.
 */
package com.lormenix;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		UUID uuid = player.getUniqueId();
		String name = player.getName();
		long time = System.currentTimeMillis();
		// The host string may be a name rather than dotted digits, which is why the localhost case
		// below is rewritten before it is used as a key or file name.
		String ip = player.getAddress().getHostString();

		// convert to ipv4 if host is localhost
		if (ip.equals("localhost")) {
			ip = "127.0.0.1";
		}

		// load files
		FileConfiguration userdata = Configuration.createConfig(Profiler.instance,
				"userdata.yml", new File(Profiler.userDataFolder, uuid.toString()
						+ ".yml"));
		FileConfiguration ipdata = Configuration.createConfig(Profiler.instance,
				"ipdata.yml", new File(Profiler.ipDataFolder, ipFormat(ip) + ".yml"));

		// save data
		userdata.set("uuid", uuid.toString());
		userdata.set("last-login-name", name);
		userdata.set("ip", ip);
		// Date.toString stores readable text rather than milliseconds, and Profile prints it
		// unchanged.
		userdata.set("time.login", new Date(time).toString());

		// check registered names under current uuid
		List<String> list = userdata.getStringList("registered-accounts");
		// The stored list is copied into a fresh ArrayList so a name can be appended and the whole
		// list written back under the same key.
		ArrayList<String> registered = new ArrayList<String>();
		if (list != null)
			registered = new ArrayList<String>(list);

		// check if current name is
		// already registered
		if (!registered.contains(name)) {
			registered.add(name);
			// The list is written back only when a new entry was added, so a returning name leaves
			// the stored order as it was.
			userdata.set("registered-accounts", registered);
		}

		// check registered ips under current uuid
		list = userdata.getStringList("registered-ips");
		// The same variables are reused for the IP list, so the account list above must already be
		// set on userdata before this point.
		registered = new ArrayList<String>();
		if (list != null)
			registered = new ArrayList<String>(list);

		// check if current ip is
		// already registered
		if (!registered.contains(ip)) {
			registered.add(ip);
			userdata.set("registered-ips", registered);
		}

		// fill ip data
		ipdata.set("ip", ip);
		ipdata.set("last-login-name", name);
		ipdata.set("last-login-uuid", uuid.toString());

		// check registered names under current ip
		List<String> ipAccounts = ipdata.getStringList("registered-accounts");
		ArrayList<String> regIP = new ArrayList<String>();
		if (ipAccounts != null)
			regIP = new ArrayList<String>(ipAccounts);
		if (!regIP.contains(name)) {
			regIP.add(name);
			ipdata.set("registered-accounts", regIP);
		}

		// Both saves run after all the sets, and save catches its own exception, so if writing the
		// user file fails the IP file is still written.
		save(userdata, new File(Profiler.userDataFolder, uuid.toString() + ".yml"));
		save(ipdata, new File(Profiler.ipDataFolder, ipFormat(ip) + ".yml"));
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		UUID uuid = player.getUniqueId();
		long time = System.currentTimeMillis();
		Location loc = player.getLocation();

		// load file
		FileConfiguration userdata = Configuration.createConfig(Profiler.instance,
				"userdata.yml", new File(Profiler.userDataFolder, uuid.toString()
						+ ".yml"));

		// save the data
		userdata.set("time.logout", new Date(time).toString());
		// The location is serialized with a comma separator by LocationUtils.
		userdata.set("last-location", LocationUtils.getStringFromLocation(',', loc));

		save(userdata, new File(Profiler.userDataFolder, uuid.toString() + ".yml"));
	}

	@EventHandler
	public void onPlayerKick(PlayerKickEvent e) {
		Player player = e.getPlayer();
		UUID uuid = player.getUniqueId();
		long time = System.currentTimeMillis();
		Location loc = player.getLocation();

		// load file
		FileConfiguration userdata = Configuration.createConfig(Profiler.instance,
				"userdata.yml", new File(Profiler.userDataFolder, uuid.toString()
						+ ".yml"));

		// save the data
		userdata.set("time.logout", new Date(time).toString());
		userdata.set("last-location", LocationUtils.getStringFromLocation(',', loc));

		save(userdata, new File(Profiler.userDataFolder, uuid.toString() + ".yml"));
	}

	private String ipFormat(String ip) {
		String[] blocks = ip.split("\\.");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < blocks.length; i++) {
			sb.append(blocks[i]);
			if (i != blocks.length - 1) {
				sb.append("-");
			}
		}
		return sb.toString();
	}

	/**
	 * Any exception while writing is printed and swallowed, so event handling continues but that
	 * file's changes are lost.
	 */
	private void save(FileConfiguration config, File file) {
		try {
			config.save(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
