package com.gmail.bleedobsidian.miconomy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /mecon shows the version, /mecon balance the player's balance in their world. Anything else
 * returns false, so the usage line shows.
 */
public class CommandMECON implements CommandExecutor
{
    private Main main;
    private Config Config;

    public CommandMECON(Main main, Config config)
    {
	this.main = main;
	Config = config;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
	String alias = Config.ChatColor_Alias + Config.Chat_Alias + " " + Config.ChatColor_Info;
	if(args.length == 0)
	{
	    sender.sendMessage(alias + "MiConomy v" + Config.ChatColor_Variable + main.Version + " " + main.Type);
	    return true;
	}
	// Returning false makes Bukkit show the command's usage.
	if(args.length > 1 || !args[0].equalsIgnoreCase("balance"))
	{
	    return false;
	}
	if(!(sender instanceof Player))
	{
	    sender.sendMessage(alias + Config.ChatColor_Error + "You must be a player to use this command.");
	    return true;
	}
	Player player = (Player) sender;
	MiConomy api = main.getInstance();
	// The first look opens the account with the starting balance.
	api.createAccount(player, Config.StartBalance, player.getWorld());
	double balance = api.getAccountBalance(player, player.getWorld());
	// Compares the unformatted balance, so exactly 1.0 takes MoneyName, and 1.001 takes
	// MoneyNamePlural.
	sender.sendMessage(alias + "Balance: " + Config.ChatColor_Variable + api.getFormattedValue(balance) + " " + (balance == 1 ? Config.MoneyName : Config.MoneyNamePlural));
	return true;
    }
}
