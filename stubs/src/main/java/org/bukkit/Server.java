// Stand-in for a game server: loads plugins/*.jar, then runs console lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final PrintStream out;
	final Map<String, Player> players = new HashMap<String, Player>();
	final CommandSender console = new CommandSender() {
		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			out.println(message);
		}
	};
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		File folder = new File("plugins");
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()), folder);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop"))
			server.dispatch(line);
		server.stop();
	}

	/** Reads the loader's plugin.yml, creates its main class and enables it with plugins/<name>/. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader, File folder) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<String, PluginCommand> declared = new HashMap<String, PluginCommand>();
		Map<String, Object> cmds = (Map<String, Object>) yml.get("commands");
		for (String name : cmds == null ? new ArrayList<String>() : cmds.keySet())
			declared.put(name, new PluginCommand(name));
		commands.putAll(declared);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(folder, (String) yml.get("name")), declared);
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins)
			plugin.onDisable();
	}

	/** Runs one console line; see the README for the lines it knows. */
	public void dispatch(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "":
				break;
			case "join":
				Player player = new Player(w[1], UUID.fromString(w[2]), w[3]);
				players.put(w[1].toLowerCase(), player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				break;
			case "quit":
			case "kick":
				player = online(w[1]);
				player.setLocation(new Location(new World(w[2]), Double.parseDouble(w[3]),
						Double.parseDouble(w[4]), Double.parseDouble(w[5]), 0, 0));
				// Bukkit follows a kick with a quit event too; here a kick fires only the kick
				// event.
				pluginManager.callEvent(w[0].equals("quit") ? new PlayerQuitEvent(player) : new PlayerKickEvent(player));
				players.remove(w[1].toLowerCase());
				break;
			case "op":
				online(w[1]).setOp(true);
				break;
			case "as":
				perform(online(w[1]), Arrays.copyOfRange(w, 2, w.length));
				break;
			default:
				perform(console, w);
			}
		} catch (Exception e) {
			out.println("Error: " + e);
		}
	}

	private Player online(String name) {
		Player player = Bukkit.getPlayerExact(name);
		if (player == null)
			throw new IllegalArgumentException("no player online named " + name);
		return player;
	}

	/**
	 * Unlike Bukkit, the command's permission from plugin.yml is never checked, and a false result
	 * from onCommand prints no usage line.
	 */
	private void perform(CommandSender sender, String[] w) {
		PluginCommand command = commands.get(w[0]);
		if (command == null || command.getExecutor() == null)
			sender.sendMessage("Unknown command");
		else
			command.getExecutor().onCommand(sender, command, w[0], Arrays.copyOfRange(w, 1, w.length));
	}
}
