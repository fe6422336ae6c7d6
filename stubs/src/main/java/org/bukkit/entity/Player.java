// Stand-in for Bukkit's Player: an online player with a world, permissions, messages and a time and weather of their own.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender
{
	private final World world;
	private final List<String> permissions;
	public final List<String> messages = new ArrayList<String>();
	private long time;
	private boolean relative = true;
	private WeatherType weather;

	// permissions null: the player has every permission.
	public Player(String name, World world, List<String> permissions)
	{
		super(name);
		this.world = world;
		this.permissions = permissions;
	}

	public World getWorld()
	{
		return world;
	}

	public boolean hasPermission(String permission)
	{
		return permissions == null || permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message)
	{
		messages.add(message);
		System.out.println(getName() + ": " + message);
	}

	public void setPlayerTime(long time, boolean relative)
	{
		this.time = time;
		this.relative = relative;
		show();
	}

	public void resetPlayerTime()
	{
		setPlayerTime(0, true);
	}

	public long getPlayerTime()
	{
		// Gives the stored value as it is, even when relative and after a reset. Bukkit instead
		// adds the world's time to a relative offset.
		return time;
	}

	public boolean isPlayerTimeRelative()
	{
		return relative;
	}

	public void setPlayerWeather(WeatherType weather)
	{
		this.weather = weather;
		show();
	}

	public void resetPlayerWeather()
	{
		setPlayerWeather(null);
	}

	public WeatherType getPlayerWeather()
	{
		return weather;
	}

	// What the player's client would now show.
	private void show()
	{
		System.out.println("(" + getName() + " sees " + (relative ? "the server's time" : "time " + time) + " and " + (weather == null ? "the server's weather" : weather) + ")");
	}
}
