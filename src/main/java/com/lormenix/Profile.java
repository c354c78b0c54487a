/*
 * Handles the profile command. After a permission check, an argument made only of letters, digits
 * and underscores is treated as a player name, and anything else is treated as an IP. A player
 * lookup uses an online player if there is one; otherwise it scans the stored files through
 * RegisteredPlayer and then loads the UUID file. An IP lookup loads the dashed-IP file.
 * formatMessage builds a coloured multi-line report: type 0 is for players and also reads the IP
 * file for the player's last IP, and type 1 is for IPs.
 */
package com.lormenix;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Profile implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("profile")) {
			// check permissions
			if (!sender.hasPermission(Perms.Profile.getPerm())) {
				sender.sendMessage(ChatColor.RED + "You don't have permission to do this!");
				// Returning false also makes Bukkit send the command's usage text from the plugin
				// description.
				return false;
			}
			if (args.length < 1) {
				sender.sendMessage("/profile <user | ip>");
				return false;
			} else {
				String regex = "[A-Za-z0-9_]+";
				if (args[0].matches(regex)) {
					// search userdata folder
					// usernames cant have dots
					// so argument must be a username
					String username = args[0];
					// Only this online branch passes status true, so only here does the report
					// show Online.
					Player player = Bukkit.getPlayerExact(username);
					if (player == null) {
						// The offline path reads every stored user file, and the first file that
						// lists the name, ignoring case, decides the UUID.
						RegisteredPlayer rplayer = RegisteredPlayer.getOfflinePlayer(username);
						if (rplayer == null) {
							sender.sendMessage(String.format(
									"Player '%s' not found. Are you sure that player is registered?",
									args[0]));
							return false;
						}
						UUID uuid = rplayer.getUniqueId();
						File file = new File(Profiler.userDataFolder, uuid.toString()
								+ ".yml");
						if (!file.exists()) {
							sender.sendMessage("No records found for player.");
							return false;
						}
						FileConfiguration config = YamlConfiguration.loadConfiguration(file);
						String msg = formatMessage(config, 0, false);
						sender.sendMessage(msg);
					} else {
						UUID uuid = player.getUniqueId();
						File file = new File(Profiler.userDataFolder, uuid.toString()
								+ ".yml");
						if (!file.exists()) {
							sender.sendMessage("No records found for player.");
							return false;
						}
						FileConfiguration config = YamlConfiguration.loadConfiguration(file);
						String msg = formatMessage(config, 0, true);
						sender.sendMessage(msg);
					}
				} else {
					String ip = args[0];
					ip = ipFormat(ip);
					File file = new File(Profiler.ipDataFolder, ip + ".yml");
					if (!file.exists()) {
						sender.sendMessage("No records found for ip. Are you sure it is a valid and registered ip?");
						return false;
					}
					FileConfiguration config = YamlConfiguration.loadConfiguration(file);
					String msg = formatMessage(config, 1, false);
					sender.sendMessage(msg);
				}
			}
		}
		return true;
	}

	/**
	 * type picks the layout: 0 reads user-file keys and 1 reads IP-file keys, while any other
	 * value returns an empty string. status only matters for type 0. A missing key is concatenated
	 * and prints as null.
	 */
	private String formatMessage(FileConfiguration config, int type, boolean status) {
		StringBuilder sb = new StringBuilder();
		if (type == 0) {
			sb.append(ChatColor.GOLD + "==============================\n");
			sb.append(ChatColor.AQUA + "Player Profile\n");
			sb.append(ChatColor.GOLD + "==============================\n");

			// player lists data
			String uuid = config.getString("uuid");
			String ip = config.getString("ip");
			String lastlogin = config.getString("time.login");
			ArrayList<String> regacc = new ArrayList<String>(config.getStringList("registered-accounts"));
			// This reads the IP file named from the stored last IP, so it lists the names seen at
			// the player's most recent address, not at every address in registered-ips.
			ArrayList<String> regaccip = getRegisteredIPAccounts(config.getString("ip"));
			System.out.println(regaccip.size());
			ArrayList<String> regips = new ArrayList<String>(config.getStringList("registered-ips"));

			// building uuids
			sb.append(ChatColor.GOLD + "UUID : ");
			sb.append(ChatColor.RESET + uuid + "\n");
			// building ips
			sb.append(ChatColor.GOLD + "IP : ");
			sb.append(ChatColor.RESET + ip + "\n");
			// last login
			sb.append(ChatColor.GOLD + "Last Login : ");
			sb.append(ChatColor.RESET + lastlogin + "\n");
			// status
			sb.append(ChatColor.GOLD + "Status : ");
			sb.append(ChatColor.RESET
					+ (status ? ChatColor.GREEN + "Online" : ChatColor.RED + "Offline")
					+ "\n");
			// registered accs
			sb.append(ChatColor.GOLD + "Registered names under UUID : "
					+ ChatColor.RESET);
			// Each entry goes on its own line prefixed with " - ", and an empty list leaves only
			// the heading.
			for (String s : regacc) {
				sb.append("\n - " + s);
			}

			sb.append("\n");

			sb.append(ChatColor.GOLD + "Registered names under current IP : "
					+ ChatColor.RESET);
			for (String s : regaccip) {
				sb.append("\n - " + s);
			}

			sb.append("\n");

			// registered ips
			sb.append(ChatColor.GOLD + "Registered IPs : " + ChatColor.RESET);
			for (String s : regips) {
				sb.append("\n - " + s);
			}
		} else if (type == 1) {

			sb.append(ChatColor.GOLD + "==============================\n");
			sb.append(ChatColor.AQUA + "IP Profile\n");
			sb.append(ChatColor.GOLD + "==============================\n");

			String ip = config.getString("ip");
			String lastname = config.getString("last-login-name");
			String lastuuid = config.getString("last-login-uuid");
			ArrayList<String> regacc = new ArrayList<String>(config.getStringList("registered-accounts"));

			sb.append(ChatColor.GOLD + "IP : ");
			sb.append(ChatColor.RESET + ip + "\n");
			sb.append(ChatColor.GOLD + "Last login name : ");
			sb.append(ChatColor.RESET + lastname + "\n");
			sb.append(ChatColor.GOLD + "Last UUID : ");
			sb.append(ChatColor.RESET + lastuuid + "\n");

			sb.append(ChatColor.GOLD + "Registered names : " + ChatColor.RESET);
			for (String s : regacc) {
				sb.append("\n - " + s);
			}

		}
		return sb.toString();
	}

	/**
	 * This must stay identical to PlayerListener.ipFormat, or lookups will miss the files it
	 * wrote.
	 */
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
	 * Loads the IP file for the given address and copies its registered-accounts list. A missing
	 * file loads as an empty configuration, so the result is then an empty list.
	 */
	private ArrayList<String> getRegisteredIPAccounts(String ip) {
		ip = ipFormat(ip);
		ArrayList<String> accounts = new ArrayList<String>();
		File file = new File(Profiler.ipDataFolder, ip + ".yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		System.out.println(file.getAbsolutePath());
		for (String s : config.getStringList("registered-accounts")) {
			accounts.add(s);
		}
		return accounts;
	}
}
