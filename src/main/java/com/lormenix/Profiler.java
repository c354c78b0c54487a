/*
 * Plugin entry point. onEnable publishes the plugin and the two data folders as static fields,
 * then registers the command executor and the listener that read those fields. onDisable clears
 * only the instance.
 */
package com.lormenix;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Profiler extends JavaPlugin {
	public static Profiler instance;
	public static File userDataFolder;
	public static File ipDataFolder;

	public void onEnable() {
		instance = this;
		userDataFolder = Configuration.mkdirs(getDataFolder(), "userdata");
		ipDataFolder = Configuration.mkdirs(getDataFolder(), "ipdata");
		getCommand("profile").setExecutor(new Profile());
		getServer().getPluginManager().registerEvents(new PlayerListener(), this);
		Bukkit.getConsoleSender().sendMessage(
				ChatColor.GREEN + "Profiler has been enabled!");
	}

	public void onDisable() {
		instance = null;
	}
}
