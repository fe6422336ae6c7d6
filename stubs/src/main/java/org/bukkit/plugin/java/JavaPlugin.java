// Stand-in for Bukkit's JavaPlugin: a plug-in's name, folder, config.yml, logger and the commands of its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin
{
	private Server server;
	private String name;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private FileConfiguration config;

	// Called by the server when it loads the plug-in, with its plugin.yml.
	@SuppressWarnings("unchecked")
	public void setup(Server server, Map<String, Object> description)
	{
		this.server = server;
		name = (String) description.get("name");
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		for(String command : declared.keySet())
		{
			commands.put(command, new PluginCommand(command, declared.get(command).get("usage")));
		}
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public Logger getLogger()
	{
		return Logger.getLogger(name);
	}

	public Server getServer()
	{
		return server;
	}

	public File getDataFolder()
	{
		return new File("plugins", name);
	}

	/**
	 * Unlike Bukkit, this stub applies no defaults from the jar's bundled config.yml.
	 */
	public FileConfiguration getConfig()
	{
		if(config == null)
		{
			config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
		}
		return config;
	}

	public void saveConfig()
	{
		try
		{
			getConfig().save(new File(getDataFolder(), "config.yml"));
		}
		catch(IOException e)
		{
			getLogger().severe("Could not save config.yml: " + e);
		}
	}

	/**
	 * Exact name only; Bukkit also lowercases it before lookup.
	 */
	public PluginCommand getCommand(String name)
	{
		return commands.get(name);
	}
}
