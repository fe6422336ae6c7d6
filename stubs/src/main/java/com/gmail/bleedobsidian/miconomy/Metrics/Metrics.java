// Stand-in for MCStats' Metrics class: its server is gone, so start() writes the report to the plug-in's log.
package com.gmail.bleedobsidian.miconomy.Metrics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics
{
	private final JavaPlugin plugin;
	private final List<Graph> graphs = new ArrayList<Graph>();

	public Metrics(JavaPlugin plugin) throws IOException
	{
		this.plugin = plugin;
	}

	public Graph createGraph(String title)
	{
		Graph graph = new Graph(title);
		graphs.add(graph);
		return graph;
	}

	// Logs each graph's title with each plotter's name and current value.
	public boolean start()
	{
		for(Graph graph : graphs)
		{
			for(Plotter plotter : graph.plotters)
			{
				plugin.getLogger().info("Metrics: " + graph.title + " " + plotter.name + ": " + plotter.getValue());
			}
		}
		return true;
	}

	public static class Graph
	{
		private final String title;
		private final List<Plotter> plotters = new ArrayList<Plotter>();

		private Graph(String title)
		{
			this.title = title;
		}

		public void addPlotter(Plotter plotter)
		{
			plotters.add(plotter);
		}
	}

	public abstract static class Plotter
	{
		private final String name;

		public Plotter(String name)
		{
			this.name = name;
		}

		public abstract int getValue();
	}
}
