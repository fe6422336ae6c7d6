/*
 * Handles /pc set: check requires at least three arguments, the second chooses time or weather and
 * the third gives the value. Each branch is gated by its own permission node. Time takes a whole
 * number of ticks or the words day and night, mapped to Main.Day and Main.Night; weather takes
 * clear or downfall. Changes apply only to the calling player, and every path messages the player
 * and returns true.
 */
package com.gmail.bleedobsidian.personalclimate;

import org.bukkit.WeatherType;
import org.bukkit.entity.Player;

public class PCSet {

	// Set Command
	public boolean pcSet(Player player, String[] args) {

		if (check(player, args)) {
			// check has already sent the usage text, so returning true keeps Bukkit from sending
			// another.
			return true;
		}

		// Set Time
		if (args[1].equalsIgnoreCase("time")) {

			if (player.hasPermission("personalclimate.pc.set.time")) {

				// If Time is Number
				if (isNumeric(args[2]) == true) {

					// This parse cannot throw because isNumeric just parsed the same string, and
					// negative values such as "-500" pass too; the false flag makes the value an
					// absolute time rather than an offset from the world's time.
					int time = Integer.parseInt(args[2]); // Convert from
																// String to
																// Integer
					player.setPlayerTime(time, false);
					player.sendMessage(Main.AliasColor + Main.Alias
							+ Main.SuccessColor + " Your time was set to "
							+ Main.VariableColor + time);
					player.sendMessage(Main.AliasColor + Main.Alias
							+ Main.SuccessColor + " Use: "
							+ Main.VariableColor + "/pc reset time "
							+ Main.SuccessColor
							+ "to sync back to server time.");

					return true;
				}
				// If Time is Day
				else if (args[2].equalsIgnoreCase("day")) {

					player.setPlayerTime(Main.Day, false);
					player.sendMessage(Main.AliasColor + Main.Alias
							+ Main.SuccessColor + " Your time was set to "
							+ Main.VariableColor + "Day");
					player.sendMessage(Main.AliasColor + Main.Alias
							+ Main.SuccessColor + " Use: "
							+ Main.VariableColor + "/pc reset time "
							+ Main.SuccessColor
							+ "to sync back to server time.");
					return true;
				}
				// If Time is Night
				else if (args[2].equalsIgnoreCase("night")) {

					player.setPlayerTime(Main.Night, false);
					player.sendMessage(Main.AliasColor + Main.Alias
							+ Main.SuccessColor + " Your time was set to "
							+ Main.VariableColor + "Night");
					player.sendMessage(Main.AliasColor + Main.Alias
							+ Main.SuccessColor + " Use: "
							+ Main.VariableColor + "/pc reset time "
							+ Main.SuccessColor
							+ "to sync back to server time.");
					return true;

				} else {
					// Reached for any value that is neither an int nor day or night, e.g. "noon"
					// or "99999999999", which overflows int and so fails isNumeric.
					player.sendMessage(Main.AliasColor
							+ Main.Alias + Main.ErrorColor
							+ " Unkown time: " + Main.VariableColor + args[2]);
					return true;
				}
			} else {
				player.sendMessage(Main.AliasColor
						+ Main.Alias + Main.ErrorColor
						+ " You don't have permission to use this command.");
				return true;
			}

		}
		// Set Weather
		else if (args[1].equalsIgnoreCase("weather")) {

			if (player.hasPermission("personalclimate.pc.set.weather")) {
				// If Weather is Clear
				if (args[2].equalsIgnoreCase("clear")) {

					player.setPlayerWeather(WeatherType.CLEAR);
					player.sendMessage(Main.AliasColor + Main.Alias
							+ Main.SuccessColor + " Your weather was set to "
							+ Main.VariableColor + "Clear");
					player.sendMessage(Main.AliasColor + Main.Alias
							+ Main.SuccessColor + " Use: "
							+ Main.VariableColor + "/pc reset weather "
							+ Main.SuccessColor
							+ "to sync back to server weather.");
					return true;
				}
				// If Weather is Downfall
				else if (args[2].equalsIgnoreCase("downfall")) {

					player.setPlayerWeather(WeatherType.DOWNFALL);
					player.sendMessage(Main.AliasColor + Main.Alias
							+ Main.SuccessColor + " Your weather was set to "
							+ Main.VariableColor + "Downfall");
					player.sendMessage(Main.AliasColor + Main.Alias
							+ Main.SuccessColor + " Use: "
							+ Main.VariableColor + "/pc reset weather "
							+ Main.SuccessColor
							+ "to sync back to server weather.");
					return true;
				} else {
					player.sendMessage(Main.AliasColor
							+ Main.Alias + Main.ErrorColor
							+ " Unkown weather: " + Main.VariableColor
							+ args[2]);
					return true;
				}
			} else {
				player.sendMessage(Main.AliasColor
						+ Main.Alias + Main.ErrorColor
						+ " You don't have permission to use this command.");
				return true;
			}

		}

		else {
			// An unknown second argument, such as "/pc set sky clear", lands here with the same
			// usage text check sends.
			player.sendMessage(Main.AliasColor
					+ Main.Alias + Main.ErrorColor
					+ " Usage: " + Main.VariableColor + "/pc set [time/weather] [day/night/ticks / clear/downfall]");
			return true;
		}
	}

	// Set Command Checker
	private boolean check(Player player, String[] args) {

		// More than two means a target and a value are both present, so args[2] can be read
		// safely; extra arguments are ignored.
		if (args.length > 2) {
			return false;
		}

		else {
			player.sendMessage(Main.AliasColor
					+ Main.Alias + Main.ErrorColor
					+ " Usage: " + Main.VariableColor + "/pc set [time/weather] [day/night/ticks / clear/downfall]");
			return true;
		}
	}

	// Check If String is Numeric
	private boolean isNumeric(String s) {

		// Gives true only when parseInt accepts s; null, decimals such as "1.5" and out-of-range
		// numbers all throw NumberFormatException and give false.
		try {
			Integer.parseInt(s);
		} catch (NumberFormatException nfe) {
			return false;
		}

		return true;

	}

}
