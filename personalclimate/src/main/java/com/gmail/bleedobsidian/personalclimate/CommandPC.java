/*
 * Routes the "pc" command: for a player sender, the first argument picks the set, reset or help
 * handler. That handler gets the whole argument array, and its boolean becomes the command's
 * result. Non-players and a bare "/pc" get an error message instead.
 */
package com.gmail.bleedobsidian.personalclimate;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandPC implements CommandExecutor {

	// Variables
	Player player;
	PCSet pcSet = new PCSet();
	PCReset pcReset = new PCReset();
	PCHelp pcHelp = new PCHelp();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		if (sender instanceof Player) {
			// The player is kept in a field shared across calls because Main registers one
			// executor instance for every sender.
			player = (Player) sender;

			if (args.length > 0) {

				// Set Command
				if (args[0].equalsIgnoreCase("set")) {
					return pcSet.pcSet(player, args);
				}
				// Reset Command
				else if (args[0].equalsIgnoreCase("reset")) {
					return pcReset.pcReset(player, args);
				}
				// Help Command
				else if (args[0].equalsIgnoreCase("help")) {
					return pcHelp.pcHelp(player, args);
				}
				//If Invalid Command
				else
					return false;
			}

			else {
				sender.sendMessage(Main.AliasColor + Main.Alias
						+ Main.ErrorColor + " Invalid Command. See /pc help");
				return true;
			}
		} else {
			sender.sendMessage(Main.AliasColor + Main.Alias + Main.ErrorColor
					+ " You must be a player to use this command. ");
			return true;
		}
	}

}
