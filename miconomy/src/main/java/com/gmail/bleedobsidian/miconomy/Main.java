/*
 * Bukkit plugin entry point that builds the config, storage and timer objects when the plugin is
 * enabled and tears them down when it is disabled. onEnable loads and saves the configuration,
 * optionally checks for a newer version, starts Metrics and builds the API facade. It then opens
 * exactly one storage backend by priority: MySQL first, then SQLite, and otherwise per-world YAML
 * files. Payday and bracket timers are created only after storage is ready. onDisable removes and
 * saves the timers before it closes any database connection.
 */
package com.gmail.bleedobsidian.miconomy;

import com.gmail.bleedobsidian.miconomy.Metrics.Graphs;
import com.gmail.bleedobsidian.miconomy.Metrics.Metrics;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
    public String Version = "1.2";
    public String Type = "Release";

    private Config Config;
    private MiConomy MiConomy;
    private YAML YAML;
    private SQL SQL;
    private Timers Timers;
    private Update update;

    @Override
    public void onEnable()
    {
	// SQL and Timers receive this same Config instance, whose fields stay unset until loadConfig
	// runs a few lines below.
	Config = new Config();
	YAML = new YAML(this);
	SQL = new SQL(this, Config);
	Timers = new Timers(this, YAML, SQL, Config);

	Config.loadConfig(getConfig(), this);

	// Writes the file to disk with the defaults that loadConfig copied in.
	saveConfig();

	if(Config.CheckForUpdate)
	{
	    update = new Update();
	    String latestVersion;
	    // Logs a notice only when the reported version differs from Version, ignoring case.
	    if(!(latestVersion = update.getLatestVersion(Version)).equalsIgnoreCase(Version))
	    {
		getLogger().info("A new version of MiConomy is available! MiConomy v" + latestVersion);
	    }
	}

	// A failure to start Metrics is only logged, and startup continues without it.
	try
	{
	    Metrics metrics = new Metrics(this);
	    Graphs graphs = new Graphs(Config, metrics);
	    graphs.createGraphs();
	    metrics.start();
	    getLogger().info("Sending plugin info to Metrics.");
	}
	catch(IOException e)
	{
	    getLogger().info("Failed to send Metrics data.");
	}

	// Built after loadConfig because the constructor picks its backend from the storage flags.
	MiConomy = new MiConomy(this, YAML, SQL, Config);
	getLogger().info("Created API instance");

	// MySQL wins when both flags are set. The database check runs only when a connection was
	// actually obtained.
	if(Config.useMySQL)
	{
	    getLogger().info("Connecting to MySQL database...");
	    SQL.MySQL_Connect();
	    if(SQL.getConnection() != null)
	    {
		getLogger().info("Checking database...");
		SQL.MySQL_checkDB();
	    }
	}
	else if(Config.useSQLite)
	{
	    getLogger().info("Connecting to SQLite database...");
	    SQL.SQLite_Connect();
	    if(SQL.getConnection() != null)
	    {
		getLogger().info("Checking database...");
		SQL.SQLite_checkDB();
	    }
	}
	else
	{
	    getLogger().info("Creating/Finding World YAML's");
	    YAML.createWorldYML();
	}
	getLogger().info("Creating/Finding World Config YAML's");
	// Per-world config YAMLs are created for every backend, not only in YAML mode.
	YAML.createWorldConfigYML();
	getLogger().info("Creating World Payday Timers");
	Timers.createPaydayTimers();
	// Uses the YAML or the SQL bracket-timer variant, matching the storage chosen above.
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    getLogger().info("Creating World Bracket Timers");
	    Timers.createBracketTimers();
	}
	else
	{
	    getLogger().info("Creating World Bracket Timers");
	    Timers.SQL_createBracketTimers();
	}
	// Registered last, so the command only becomes usable once storage and timers exist.
	getCommand("mecon").setExecutor(new CommandMECON(this, Config));
    }

    @Override
    public void onDisable()
    {
	getLogger().info("Deleting and saving World Payday Timers");
	Timers.deletePaydayTimers();
	// Mirrors the bracket-timer choice in onEnable, so the same variant that was created is the
	// one deleted and saved.
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    getLogger().info("Deleting and saving World Bracket Timers");
	    Timers.deleteBracketTimers();
	}
	else
	{
	    getLogger().info("Deleting and saving World Bracket Timers");
	    Timers.SQL_deleteBracketTimers();
	}

	// Closes whichever connection onEnable opened, using the same flag priority. The optimize step
	// runs before the connection is closed.
	if(Config.useMySQL)
	{
	    SQL.MySQL_optimize();
	    getLogger().info("Closing MySQL database connection.");
	    SQL.MySQL_Close();
	}
	else if(Config.useSQLite)
	{
	    getLogger().info("Closing SQLite database connection.");
	    SQL.SQLite_Close();
	}
    }

    /**
     * Returns null until onEnable has built the instance.
     */
    public MiConomy getInstance()
    {
	return MiConomy;
    }

    public Config getPluginConfig()
    {
	return Config;
    }

    public Timers getTimers()
    {
	return Timers;
    }
}
