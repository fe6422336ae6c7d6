// Stand-in for Bukkit's scheduler: repeating tasks that run as the server's ticks are advanced.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private final Map<Integer, long[]> times = new LinkedHashMap<Integer, long[]>();
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<Integer, Runnable>();
	private long tick;
	private int lastId;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		int id = ++lastId;
		tasks.put(id, task);
		times.put(id, new long[] {tick + delay, period});
		return id;
	}

	public void cancelTask(int id)
	{
		tasks.remove(id);
		times.remove(id);
	}

	public void tick(long ticks)
	{
		for(long t = 0; t < ticks; t++)
		{
			tick++;
			for(Integer id : new ArrayList<Integer>(tasks.keySet()))
			{
				long[] time = times.get(id);
				// Exact match: a zero delay never fires here, while Bukkit runs it next tick.
				if(time != null && time[0] == tick)
				{
					time[0] += time[1];
					tasks.get(id).run();
				}
			}
		}
	}
}
