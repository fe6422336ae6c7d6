package com.gmail.bleedobsidian.miconomy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plugin's YAML files, named by their path under the data folder without ".yml". Each file is
 * read once and kept, so every caller changes the same copy and saves it.
 */
public class YAML
{
    private Main main;
    /**
     * Never emptied: a file read once stays cached until the plugin object goes away.
     */
    private HashMap<String, FileConfiguration> files = new HashMap<String, FileConfiguration>();

    public YAML(Main main)
    {
	this.main = main;
    }

    public File getFile(String name)
    {
	return new File(main.getDataFolder(), name + ".yml");
    }

    public FileConfiguration get(String name)
    {
	// A cached copy is returned even if the file changed on disk since.
	if(!files.containsKey(name))
	{
	    files.put(name, YamlConfiguration.loadConfiguration(getFile(name)));
	}
	return files.get(name);
    }

    /**
     * Writes the cached copy, which get loads first if needed; failure is logged and reported as
     * false rather than thrown.
     */
    public boolean save(String name)
    {
	try
	{
	    get(name).save(getFile(name));
	    return true;
	}
	catch(IOException e)
	{
	    main.getLogger().severe("Could not save " + name + ".yml: " + e.getMessage());
	    return false;
	}
    }

    /**
     * The keys right under path, none when there is nothing there.
     */
    public Set<String> getKeys(FileConfiguration yml, String path)
    {
	ConfigurationSection section = yml.getConfigurationSection(path);
	return section == null ? new HashSet<String>() : section.getKeys(false);
    }

    /**
     * Players are stored by name and handed back through the server.
     */
    public ArrayList<OfflinePlayer> getPlayers(List<String> names)
    {
	ArrayList<OfflinePlayer> players = new ArrayList<OfflinePlayer>();
	for(String name : names)
	{
	    // Each name becomes its own lookup, so the list keeps the order and duplicates of names.
	    players.add(main.getServer().getOfflinePlayer(name));
	}
	return players;
    }

    /**
     * The world whose data this world uses: the one that lists it under ChildWorlds, else itself.
     */
    public String getWorldName(World world)
    {
	FileConfiguration config = main.getConfig();
	for(String parent : getKeys(config, "worlds"))
	{
	    // The world's name is lowercased before the match, so ChildWorlds entries only match when
	    // written in lower case; if several parents list it, the first key wins.
	    if(config.getStringList("worlds." + parent + ".ChildWorlds").contains(world.getName().toLowerCase()))
	    {
		return parent;
	    }
	}
	return world.getName().toLowerCase();
    }

    public List<String> getDataWorlds()
    {
	List<String> worlds = new ArrayList<String>();
	for(World world : main.getServer().getWorlds())
	{
	    // Several child worlds map to one parent, so each data world is added once, in the
	    // server's world order.
	    if(!worlds.contains(getWorldName(world)))
	    {
		worlds.add(getWorldName(world));
	    }
	}
	return worlds;
    }

    public void createWorldYML()
    {
	for(String world : getDataWorlds())
	{
	    // Only a missing file is written, and it is written from get, which for a new world holds
	    // no values.
	    if(!getFile("Worlds/" + world).exists())
	    {
		save("Worlds/" + world);
	    }
	}
    }

    public void createWorldConfigYML()
    {
	for(String world : getDataWorlds())
	{
	    FileConfiguration yml = get("Worlds/" + world + "_Config");
	    // Defaults go in only when the whole Payday section is absent; a partly filled section is
	    // left as it is.
	    if(!yml.contains("Payday"))
	    {
		yml.set("Payday.Enabled", false);
		yml.set("Payday.Amount", 10);
		yml.set("Payday.Interval", 60);
		yml.set("Payday.Time", 60);
		save("Worlds/" + world + "_Config");
	    }
	}
    }
}
