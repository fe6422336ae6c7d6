/*
 * Runs two repeating tasks that count minutes down for paydays and for brackets. When a count
 * reaches zero, payday credits online players and a bracket moves money from its owner to its
 * receivers. Each create method loads the saved minutes left into a map and schedules its task;
 * the matching delete method cancels the task and writes the current counts back. A create call
 * must therefore come before its delete call. Payday times live in each world's _Config file, and
 * bracket times live in the YAML world file or in the SQL Brackets table.
 */
package com.gmail.bleedobsidian.miconomy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Paydays and brackets, paid once a minute by the scheduler. The minutes left are kept here while
 * the plugin runs, read by the create calls and saved by the delete calls.
 */
public class Timers
{
    private Main main;
    private YAML YAML;
    private SQL SQL;

    private int paydayTask;
    private int bracketTask;
    // Minutes left, by data world for paydays and by getBrackets' key for brackets.
    private HashMap<String, Integer> paydayTimes = new HashMap<String, Integer>();
    private HashMap<List<Object>, Integer> bracketTimes = new HashMap<List<Object>, Integer>();

    public Timers(Main main, YAML YAML, SQL SQL, Config config)
    {
	this.main = main;
	this.YAML = YAML;
	this.SQL = SQL;
    }

    private int schedule(Runnable task)
    {
	// Bukkit runs 20 ticks a second, so 1200 ticks is one minute, used for both the first delay
	// and the repeat period.
	return main.getServer().getScheduler().scheduleSyncRepeatingTask(main, task, 1200, 1200);
    }

    /**
     * Takes a minute off and returns true, starting again at interval, when the time is up. A new
     * timer starts at interval, and none waits longer than its interval.
     */
    private <K> boolean countDown(HashMap<K, Integer> times, K key, int interval)
    {
	// For example, with an interval of 5: no entry gives 4, stored, and false. An entry of 1 gives
	// 0, so 5 is stored and true is returned. A saved 30 is cut to 5 first. An interval of 0 or
	// below fires on every call.
	int time = Math.min(times.getOrDefault(key, interval), interval) - 1;
	times.put(key, time > 0 ? time : interval);
	return time <= 0;
    }

    public void createPaydayTimers()
    {
	for(String world : YAML.getDataWorlds())
	{
	    // The saved minutes left for each data world are loaded from its config file.
	    paydayTimes.put(world, YAML.get("Worlds/" + world + "_Config").getInt("Payday.Time"));
	}
	paydayTask = schedule(this::payday);
    }

    public void deletePaydayTimers()
    {
	main.getServer().getScheduler().cancelTask(paydayTask);
	for(String world : paydayTimes.keySet())
	{
	    // The minutes left are written back, so a restart resumes the countdown and does not start
	    // it over.
	    YAML.get("Worlds/" + world + "_Config").set("Payday.Time", paydayTimes.get(world));
	    YAML.save("Worlds/" + world + "_Config");
	}
    }

    private void payday()
    {
	for(String world : paydayTimes.keySet())
	{
	    FileConfiguration yml = YAML.get("Worlds/" + world + "_Config");
	    // countDown runs only for enabled worlds, so a disabled world's timer does not move.
	    if(yml.getBoolean("Payday.Enabled") && countDown(paydayTimes, world, yml.getInt("Payday.Interval")))
	    {
		for(Player player : main.getServer().getOnlinePlayers())
		{
		    // Pays only the online players whose world uses this data world.
		    if(YAML.getWorldName(player.getWorld()).equals(world))
		    {
			main.getInstance().addAccountBalance(player, yml.getDouble("Payday.Amount"), player.getWorld());
		    }
		}
	    }
	}
    }

    /**
     * Every bracket of every account holder, as [world, data world, owner, name], in the worlds
     * that hold their own data.
     */
    private List<List<Object>> getBrackets()
    {
	List<List<Object>> brackets = new ArrayList<List<Object>>();
	for(World world : main.getServer().getWorlds())
	{
	    // Skips any world whose data world name is not its own lowercased name, so shared data is
	    // not listed twice.
	    if(YAML.getWorldName(world).equals(world.getName().toLowerCase()))
	    {
		for(OfflinePlayer owner : main.getInstance().getAccounts(world))
		{
		    for(String name : main.getInstance().getPlayersBrackets(owner, world))
		    {
			// List equality compares elements, so a key built again by a later call matches the
			// one stored in bracketTimes.
			brackets.add(Arrays.asList(world, YAML.getWorldName(world), owner.getName(), name));
		    }
		}
	    }
	}
	return brackets;
    }

    private void brackets()
    {
	MiConomy api = main.getInstance();
	for(List<Object> bracket : getBrackets())
	{
	    World world = (World) bracket.get(0);
	    // The owner is looked up again by name from the key.
	    OfflinePlayer owner = main.getServer().getOfflinePlayer((String) bracket.get(2));
	    String name = (String) bracket.get(3);
	    if(countDown(bracketTimes, bracket, api.getBracketInterval(name, owner, world)))
	    {
		double amount = api.getBracketAmount(name, owner, world);
		for(OfflinePlayer receiver : api.getBracketReceivers(name, owner, world))
		{
		    // Each receiver is paid separately: a receiver without an account is skipped with no
		    // charge, and when the owner's balance is below the amount, that receiver gets
		    // nothing.
		    if(api.isAccountCreated(receiver, world) && api.removeAccountBalance(owner, amount, world))
		    {
			api.addAccountBalance(receiver, amount, world);
		    }
		}
	    }
	}
    }

    public void createBracketTimers()
    {
	for(List<Object> bracket : getBrackets())
	{
	    // The saved minutes left are read from the bracket's Time path in the data world's file.
	    bracketTimes.put(bracket, YAML.get("Worlds/" + bracket.get(1)).getInt("Brackets." + bracket.get(2) + "." + bracket.get(3) + ".Time"));
	}
	bracketTask = schedule(this::brackets);
    }

    public void deleteBracketTimers()
    {
	main.getServer().getScheduler().cancelTask(bracketTask);
	for(List<Object> bracket : getBrackets())
	{
	    // Only brackets that have a count in the map are written, so others keep their stored
	    // Time.
	    if(bracketTimes.containsKey(bracket))
	    {
		YAML.get("Worlds/" + bracket.get(1)).set("Brackets." + bracket.get(2) + "." + bracket.get(3) + ".Time", bracketTimes.get(bracket));
		YAML.save("Worlds/" + bracket.get(1));
	    }
	}
    }

    public void SQL_createBracketTimers()
    {
	for(List<Object> bracket : getBrackets())
	{
	    // subList(1, 4) gives the data world, owner and name in the order of the three
	    // placeholders, and the first row's Time is parsed.
	    bracketTimes.put(bracket, Integer.parseInt(SQL.query("SELECT Time FROM Brackets WHERE World = ? AND Owner = ? AND Name = ?", bracket.subList(1, 4).toArray()).get(0)));
	}
	bracketTask = schedule(this::brackets);
    }

    public void SQL_deleteBracketTimers()
    {
	main.getServer().getScheduler().cancelTask(bracketTask);
	for(List<Object> bracket : getBrackets())
	{
	    if(bracketTimes.containsKey(bracket))
	    {
		// Saves the current count into the bracket's Time column under its data world, owner and
		// name.
		SQL.update("UPDATE Brackets SET Time = ? WHERE World = ? AND Owner = ? AND Name = ?", bracketTimes.get(bracket), bracket.get(1), bracket.get(2), bracket.get(3));
	    }
	}
    }
}
