/*
 * Plugin entry point: on enable it logs the version and binds the "pc" command to a single
 * CommandPC. The static fields hold the chat prefix, the colours every message is built from, and
 * the tick values the set command uses for day and night.
 */
package com.gmail.bleedobsidian.personalclimate;

import org.bukkit.ChatColor;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	// Variables
	public static String Version = "2";
	public static String Alias = "[PersonalClimate]";
	public static ChatColor AliasColor = ChatColor.BLUE;
	public static ChatColor ErrorColor = ChatColor.RED;
	public static ChatColor SuccessColor = ChatColor.GREEN;
	public static ChatColor VariableColor = ChatColor.AQUA;
	public static int Day = 6000;
	public static int Night = 18000;

	@Override
	public void onEnable() {

		// Enable Plugin
		getLogger().info("PersonalClimate v" + Version + " Enabled!");

		// Register Commands
		getCommand("pc").setExecutor(new CommandPC());

	}

	@Override
	public void onDisable() {

		// Disable Plugin
		getLogger().info("PersonalClimate v" + Version + " Disabled!");
	}

}
