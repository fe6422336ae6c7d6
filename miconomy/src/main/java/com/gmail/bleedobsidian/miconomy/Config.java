/*
 * Holds the plugin's settings as public fields that the other classes read. loadConfig takes the
 * Bukkit FileConfiguration, sets a header, and registers defaults for the main, mysql and sqlite
 * sections plus one worlds entry for each loaded world. It then turns on default copying and reads
 * each value into a field. A key missing from the file falls back to its registered default, so
 * the fields are filled even on a first run with an empty file. The chat colours and the number
 * format are fixed in code and are not read from the file.
 */
package com.gmail.bleedobsidian.miconomy;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public class Config
{
    private Main main;
    /**
     * The FileConfiguration passed to loadConfig, kept so that its keys stay reachable, including
     * the per-world ChildWorlds lists, which have no matching field.
     */
    public FileConfiguration config;

    //Chat
    public String Chat_Alias = "[MiConomy]";
    public ChatColor ChatColor_Alias = ChatColor.BLUE;
    public ChatColor ChatColor_Info = ChatColor.GREEN;
    public ChatColor ChatColor_Error = ChatColor.RED;
    public ChatColor ChatColor_Variable = ChatColor.GOLD;

    public boolean useMySQL;
    public boolean useSQLite;
    public boolean CheckForUpdate;
    //Main Info
    public String MoneyName;
    public String MoneyNamePlural;
    public double StartBalance;
    /**
     * The pattern always gives two decimal places and no grouping separator, so 5 formats as 5.00
     * and 1234.5 as 1234.50.
     */
    public DecimalFormat MoneyDecimalFormat = new DecimalFormat("0.00");
    
    //MySQL
    public String MySQL_Host;
    public int MySQL_Port;
    public String MySQL_Database;
    public String MySQL_Username;
    public String MySQL_Password;

    //SQLite
    public String SQLite_Database;

    /**
     * Order matters here. Defaults and world entries must be registered before loadProperties
     * reads the values, or unset keys would not resolve to them. The caller must save the
     * configuration afterwards for the copied defaults to reach disk.
     */
    public void loadConfig(FileConfiguration config, Main main)
    {
	this.config = config;
	this.main = main;
	
	main.getLogger().info("Loading Config...");
	loadDefaults();
	main.getLogger().info("  Loaded Defaults");
	loadWorldDefaults();
	main.getLogger().info("  Loaded World Defaults");
	loadProperties();
	main.getLogger().info("  Loaded Properties");
	main.getLogger().info("Config loaded");
    }

    private void loadDefaults()
    {
	// The header text is written at the top of the saved file and documents each key for server
	// owners.
	config.options().header("--------------- MiConomy Config ---------------\n" + 

	"main:\n" + 
	    "    MoneyName | The name of your currency.\n" + 
	    "    MoneyNamePlural | The name of your currency (plural version).\n" + 
	    "    StartBalance | The amount of money players start with.\n" +
	    "    useMySQL | Store all MiConomy data on a MySQL database than locally.\n" +
	    "    useSQLite | Store all MiConomy data on a SQLite database than locally.\n" +
	    "    CheckForUpdate | Check dev.bukkit for an update.\n" + 

	"mysql:\n" +
	    "    Host | The URL to the MySQL DataBase.\n" +
	    "    Port | The Port of the MySQL DataBase.\n" +
	    "    Database | The database name.\n" +
	    "    Username | The database username.\n" +
	    "    Password | The database password.\n" + 

	"sqlite:\n" +
	    "    Database | The database location of the database file.\n" + 

	"worlds:\n" + 
	    "    WorldName:\n" +  
	    "        ChildWorlds | A list of all the worlds that should share the same data (accounts/banks) as this one.\n" + 
	    "                      (WARNING: World names must be all lowercase)\n" + 
	    "        EXAMPLE:\n" + 
	    "            MainWorld:\n" +
	    "                ChildWorlds:\n" + 
	    "                - nether\n" + 
	    "                - theend\n" + 
	    "        This would make the nether and the end use the same data as the MainWorld.");

	config.addDefault("main.MoneyName", "coin");
	config.addDefault("main.MoneyNamePlural", "coins");
	// Registered as an int. getDouble in loadProperties widens it, so the default reads back as
	// 100.0.
	config.addDefault("main.StartBalance", 100);
	config.addDefault("main.useMySQL", false);
	config.addDefault("main.useSQLite", false);
	config.addDefault("main.CheckForUpdate", true);
	
	config.addDefault("mysql.Host", "URL");
	config.addDefault("mysql.Port", 3306);
	config.addDefault("mysql.Database", "MyDatabase");
	config.addDefault("mysql.Username", "Username");
	config.addDefault("mysql.Password", "Password");
	
	config.addDefault("sqlite.Database", "MyDirectory/MyDatabase.db");
    }

    private void loadWorldDefaults()
    {
	List <World> worlds = main.getServer().getWorlds();

	// Adds one worlds entry per world loaded on the server when this runs. Worlds loaded later get
	// no entry until the next load.
	for(int w = 0; w < worlds.size(); w++)
	{
	    World world = worlds.get(w);
	    // Keys use the lower-cased world name, so a world named MainWorld gets
	    // worlds.mainworld.ChildWorlds. The one-element list gives the key a value, so it is
	    // written into the file.
	    config.addDefault("worlds." + world.getName().toLowerCase() + ".ChildWorlds",  Arrays.asList(""));
	}
	
	// Copies the registered defaults into the live configuration, so a later save writes every
	// default key, including the world entries just added.
	config.options().copyDefaults(true);
    }

    /**
     * Runs last. Each getter returns the value from the file if one is present, or else the
     * default registered above.
     */
    private void loadProperties()
    {
	MoneyName = config.getString("main.MoneyName");
	MoneyNamePlural = config.getString("main.MoneyNamePlural");
	// Read as a double, so a whole number such as 250 in the file becomes 250.0.
	StartBalance = config.getDouble("main.StartBalance");
	useMySQL = config.getBoolean("main.useMySQL");
	useSQLite = config.getBoolean("main.useSQLite");
	CheckForUpdate = config.getBoolean("main.CheckForUpdate");
	
	MySQL_Host = config.getString("mysql.Host");
	MySQL_Port = config.getInt("mysql.Port");
	MySQL_Database = config.getString("mysql.Database");
	MySQL_Username = config.getString("mysql.Username");
	MySQL_Password = config.getString("mysql.Password");
	
	SQLite_Database = config.getString("sqlite.Database");
    }
}
