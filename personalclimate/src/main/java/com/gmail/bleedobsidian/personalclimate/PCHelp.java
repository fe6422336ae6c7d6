/*
 * Answers /pc help by sending prefixed chat lines that describe the set and reset subcommands, or
 * a permission error when the player lacks personalclimate.pc.help.
 */
package com.gmail.bleedobsidian.personalclimate;

import org.bukkit.entity.Player;

public class PCHelp {

	public boolean pcHelp(Player player, String[] args) {

		// The arguments are ignored, and both branches return true so Bukkit never appends the
		// command's usage text.
		if (player.hasPermission("personalclimate.pc.help")) {

			player.sendMessage(Main.AliasColor + Main.Alias
					+ Main.SuccessColor
					+ " ----- PersonalClimate Help -----");
			player.sendMessage(Main.AliasColor
					+ Main.Alias + Main.VariableColor
					+ " /ap set [time/weather] [day/night/ticks / clear/downfall]");
			player.sendMessage(Main.AliasColor
					+ Main.Alias + Main.SuccessColor
					+ " Change the time/weather only for you.");
			// A line with only the prefix acts as a blank separator between the two command
			// descriptions.
			player.sendMessage(Main.AliasColor
					+ Main.Alias);
			player.sendMessage(Main.AliasColor
					+ Main.Alias + Main.VariableColor
					+ " /ap reset [time/weather]");
			player.sendMessage(Main.AliasColor
					+ Main.Alias + Main.SuccessColor
					+ " Sync time/weather back to server.");
			player.sendMessage(Main.AliasColor
					+ Main.Alias + Main.SuccessColor
					+ " --------------------------------");

			return true;

		} else {

			player.sendMessage(Main.AliasColor
					+ Main.Alias + Main.ErrorColor
					+ " You don't have permission to use this command.");
			return true;

		}

	}

}
