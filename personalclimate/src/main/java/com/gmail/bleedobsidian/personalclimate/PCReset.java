/*
 * Handles /pc reset: once check confirms exactly two arguments, the second picks whether the
 * player's own time or weather goes back to following the server. Each choice sits behind its own
 * permission node. Every path sends a message and returns true, so errors are reported here rather
 * than through Bukkit's usage text.
 */
package com.gmail.bleedobsidian.personalclimate;

import org.bukkit.entity.Player;

public class PCReset {

	// Reset Command
	public boolean pcReset(Player player, String[] args) {

		// If Invalid Syntax
		if (check(player, args)) {
			// check has already sent the usage line, so this only stops.
			return true;
		}

		// Reset Time
		if (args[1].equalsIgnoreCase("time")) {

			if (player.hasPermission("personalclimate.pc.reset.time")) {

				player.resetPlayerTime();
				player.sendMessage(Main.AliasColor + Main.Alias
						+ Main.SuccessColor
						+ " Your time is now synced back with the server.");
				return true;

			} else {

				player.sendMessage(Main.AliasColor
						+ Main.Alias + Main.ErrorColor
						+ " You don't have permission to reset time.");
				return true;

			}

		}
		// Reset Weather
		else if (args[1].equalsIgnoreCase("weather")) {

			if (player.hasPermission("personalclimate.pc.reset.weather")) {

				player.resetPlayerWeather();
				player.sendMessage(Main.AliasColor + Main.Alias
						+ Main.SuccessColor
						+ " Your weather is now synced back with the server.");
				return true;

			} else {

				player.sendMessage(Main.AliasColor
						+ Main.Alias + Main.ErrorColor
						+ " You don't have permission to reset weather.");
				return true;

			}
		}

		else {
			player.sendMessage(Main.AliasColor
					+ Main.Alias + Main.ErrorColor
					+ " Usage: " + Main.VariableColor + "/pc reset [time/weather]");
			return true;
		}

	}

	// Reset Command Checker
	private boolean check(Player player, String[] args) {

		// Exactly two means "reset" plus the target, so "/pc reset time now" is rejected as well;
		// this is also what makes reading args[1] in pcReset in bounds.
		if (args.length == 2) {
			return false;
		}

		else {
			player.sendMessage(Main.AliasColor
					+ Main.Alias + Main.ErrorColor
					+ " Usage: " + Main.VariableColor + "/pc reset [time/weather]");
			return true;
		}
	}

}
