/*
 * Adds one usage graph to the given Metrics instance, with two plotters that sort servers by
 * whether update checking is enabled in the shared config.
 */
package com.gmail.bleedobsidian.miconomy.Metrics;

import com.gmail.bleedobsidian.miconomy.Config;

public class Graphs {

    private Config Config;
    private Metrics metrics;

    public Graphs(Config config, Metrics metrics) {
        this.Config = config;
        this.metrics = metrics;
    }

    public void createGraphs() {
    	graphCheckForUpdate();
    }

    private void graphCheckForUpdate() {
		Metrics.Graph CheckForUpdateGraph = metrics.createGraph("Percentage of servers cheking for an update.");

        // Each server reports 1 to exactly one of the two plotters, so their totals across servers
        // give the split behind the percentage.
        CheckForUpdateGraph.addPlotter(new Metrics.Plotter("Checking for an update") {
            @Override
            public int getValue() {
                // Reads the setting on every getValue call, not once at construction.
                if (Config.CheckForUpdate) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        CheckForUpdateGraph.addPlotter(new Metrics.Plotter("Not cheking for an update") {
            @Override
            public int getValue() {
                // This is the complement of the first plotter: a false setting gives 0 there and 1
                // here.
                if (!Config.CheckForUpdate) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }
}
