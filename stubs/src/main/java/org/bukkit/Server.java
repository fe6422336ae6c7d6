// Stand-in for the Bukkit server and the host that runs it: worlds, players, plug-ins from plugin.yml, commands typed on standard input and a scheduler advanced by "tick".
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final List<World> worlds = new ArrayList<World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server()
	{
		for(String name : Arrays.asList("world", "world_nether", "world_the_end"))
		{
			worlds.add(new World(name));
		}
		// A new server already has Steve online in world, whereas a real server starts with no
		// players.
		player("Steve", "world");
	}

	public List<World> getWorlds()
	{
		return worlds;
	}

	public OfflinePlayer getOfflinePlayer(String name)
	{
		return players.containsKey(name) ? players.get(name) : new OfflinePlayer(name);
	}

	/**
	 * Every player created through player stays online here, since nobody ever quits.
	 */
	public Collection<Player> getOnlinePlayers()
	{
		return players.values();
	}

	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	// The online player of that name, who joins in the world named, or in "world", when new. They have every permission.
	public Player player(String name, String world)
	{
		if(!players.containsKey(name))
		{
			World joined = worlds.get(0);
			for(World w : worlds)
			{
				joined = w.getName().equals(world) ? w : joined;
			}
			players.put(name, new Player(name, joined, null));
		}
		return players.get(name);
	}

	// Creates and enables the main class of every plugin.yml on the class path.
	@SuppressWarnings("unchecked")
	public List<JavaPlugin> loadPlugins() throws Exception
	{
		Enumeration<URL> descriptions = Server.class.getClassLoader().getResources("plugin.yml");
		while(descriptions.hasMoreElements())
		{
			try(InputStream in = descriptions.nextElement().openStream())
			{
				Map<String, Object> description = new Yaml().load(in);
				JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
				plugin.setup(this, description);
				plugins.add(plugin);
				plugin.onEnable();
			}
		}
		return plugins;
	}

	public void disablePlugins()
	{
		for(JavaPlugin plugin : plugins)
		{
			plugin.onDisable();
		}
	}

	// A command line without its slash, given to the plug-in that declared the command.
	public boolean dispatchCommand(CommandSender sender, String line)
	{
		String[] words = line.trim().split(" +");
		for(JavaPlugin plugin : plugins)
		{
			PluginCommand command = plugin.getCommand(words[0]);
			if(command != null)
			{
				return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		sender.sendMessage("Unknown command");
		return false;
	}

	public void tick(long ticks)
	{
		scheduler.tick(ticks);
	}

	public static void main(String[] args) throws Exception
	{
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		Server server = new Server();
		server.loadPlugins();
		Player player = server.player("Steve", null);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null; line = in.readLine())
		{
			String[] words = line.trim().split(" +");
			if(line.startsWith("/"))
			{
				server.dispatchCommand(player, line.substring(1));
			}
			else if(words[0].equals("player") && words.length > 1)
			{
				player = server.player(words[1], words.length > 2 ? words[2] : null);
			}
			else if(words[0].equals("tick") && words.length > 1)
			{
				server.tick(Long.parseLong(words[1]));
			}
			else if(!line.isBlank())
			{
				System.out.println("Type /command args, player NAME [WORLD] or tick N");
			}
		}
		server.disablePlugins();
	}
}
