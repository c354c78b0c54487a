/*
 * Pairs a name and a UUID for a player known only from stored files, and each constructor leaves
 * any field it is not given null.
 */
package com.lormenix;

import java.io.File;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class RegisteredPlayer {

	UUID uuid;
	String name;

	public RegisteredPlayer(UUID uuid) {
		this.uuid = uuid;
		this.name = null;
	}

	public RegisteredPlayer(String name) {
		this.name = name;
		this.uuid = null;
	}

	public RegisteredPlayer(String name, UUID uuid) {
		this.name = name;
		this.uuid = uuid;
	}

	public UUID getUniqueId() {
		return this.uuid;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Reads every user file in listing order and returns the first one whose registered-accounts
	 * contains the name, ignoring case. The result keeps the name as it was queried, not as it was
	 * stored, and is null when no file matches.
	 */
	public static RegisteredPlayer getOfflinePlayer(String name) {
		for (File file : Profiler.userDataFolder.listFiles()) {
			FileConfiguration config = YamlConfiguration.loadConfiguration(file);
			for (String s : config.getStringList("registered-accounts")) {
				if (s.equalsIgnoreCase(name)) {
					return new RegisteredPlayer(name,
							UUID.fromString(config.getString("uuid")));
				}
			}
		}
		return null;
	}
}
