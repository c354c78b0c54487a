package com.lormenix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Configuration {
	/**
	 * Makes the folder if it is missing and returns it.
	 */
	public static File mkdirs(File parent, String name) {
		File folder = new File(parent, name);
		folder.mkdirs();
		return folder;
	}

	/**
	 * A new file starts as a copy of the bundled resource; an existing one is only loaded.
	 */
	public static FileConfiguration createConfig(JavaPlugin plugin, String resource, File file) {
		if (!file.exists()) {
			try (InputStream in = plugin.getResource(resource)) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return YamlConfiguration.loadConfiguration(file);
	}
}
