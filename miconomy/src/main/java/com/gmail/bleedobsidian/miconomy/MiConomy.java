/*
 * Implements the plugin's public API as a facade over two storage implementations: API_YAML for
 * per-world YAML files, and API_SQL for MySQL or SQLite. The constructor builds only the
 * implementation that matches the Config flags. Every account, bank and bracket method repeats the
 * same flag test, forwards its arguments unchanged and returns the backend's result. Version,
 * type, rounding and formatting are answered directly in this class. The flags must not change
 * after construction, because the backend field that was not built stays null.
 */
package com.gmail.bleedobsidian.miconomy;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class MiConomy implements API
{
    /**
     * Supplies the version, the type and the shared number format.
     */
    private Main Main;
    private Config Config;

    private API_YAML API_YAML;
    private API_SQL API_SQL;

    /**
     * Either storage flag selects API_SQL, which also receives YAML. With neither flag set, only
     * API_YAML is built.
     */
    public MiConomy(Main main, YAML YAML, SQL SQL, Config config)
    {
	Main = main;
	Config = config;
	if(!config.useMySQL && !config.useSQLite)
	{
	    API_YAML = new API_YAML(main, YAML);
	}
	else
	{
	    API_SQL = new API_SQL(main, SQL, YAML);
	}
    }

    @Override
    public String getVersion()
    {
	return Main.Version;
    }

    @Override
    public String getType()
    {
	return Main.Type;
    }

    /**
     * Rounds to two decimals by scaling by 100. For example, 1.006 becomes 100.6, rounds to 101
     * and divides back to 1.01. Math.round moves halves toward positive infinity, so -0.125 gives
     * -0.12.
     */
    @Override
    public double getRoundedValue(double value)
    {
	value *= 1E2;
	value = Math.round(value);
	value /= 1E2;

	return value;
    }

    /**
     * Uses the Config's DecimalFormat, so 2.5 becomes 2.50. DecimalFormat rounds half-even by
     * default, so 0.125 gives 0.12.
     */
    @Override
    public String getFormattedValue(double value)
    {
	return Main.getPluginConfig().MoneyDecimalFormat.format(value);
    }

    /**
     * The Player and OfflinePlayer overloads each forward to the matching backend overload and
     * return the success flag that backend reports.
     */
    @Override
    public boolean createAccount(Player player, double balance, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.createAccount(player, balance, world);
	}
	else
	{
	    return API_SQL.createAccount(player, balance, world);
	}
    }

    @Override
    public boolean createAccount(OfflinePlayer player, double balance, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.createAccount(player, balance, world);
	}
	else
	{
	    return API_SQL.createAccount(player, balance, world);
	}
    }

    /**
     * The balance comes straight from the backend. No rounding is applied in this layer, so
     * callers can pass it to getRoundedValue or getFormattedValue themselves.
     */
    @Override
    public double getAccountBalance(Player player, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.getAccountBalance(player, world);
	}
	else
	{
	    return API_SQL.getAccountBalance(player, world);
	}
    }

    @Override
    public double getAccountBalance(OfflinePlayer player, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.getAccountBalance(player, world);
	}
	else
	{
	    return API_SQL.getAccountBalance(player, world);
	}
    }

    /**
     * Set replaces the balance, while add and remove adjust it by amount. This layer does not
     * validate balance or amount values.
     */
    @Override
    public boolean setAccountBalance(Player player, double balance, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.setAccountBalance(player, balance, world);
	}
	else
	{
	    return API_SQL.setAccountBalance(player, balance, world);
	}
    }

    @Override
    public boolean setAccountBalance(OfflinePlayer player, double balance, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.setAccountBalance(player, balance, world);
	}
	else
	{
	    return API_SQL.setAccountBalance(player, balance, world);
	}
    }

    @Override
    public boolean addAccountBalance(Player player, double amount, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.addAccountBalance(player, amount, world);
	}
	else
	{
	    return API_SQL.addAccountBalance(player, amount, world);
	}
    }

    @Override
    public boolean addAccountBalance(OfflinePlayer player, double amount, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.addAccountBalance(player, amount, world);
	}
	else
	{
	    return API_SQL.addAccountBalance(player, amount, world);
	}
    }

    /**
     * No balance check happens in this layer before the amount is forwarded.
     */
    @Override
    public boolean removeAccountBalance(Player player, double amount, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.removeAccountBalance(player, amount, world);
	}
	else
	{
	    return API_SQL.removeAccountBalance(player, amount, world);
	}
    }

    @Override
    public boolean removeAccountBalance(OfflinePlayer player, double amount, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.removeAccountBalance(player, amount, world);
	}
	else
	{
	    return API_SQL.removeAccountBalance(player, amount, world);
	}
    }

    /**
     * The result is specific to the world passed in, which reaches the backend without being
     * mapped to any parent world.
     */
    @Override
    public boolean isAccountCreated(Player player, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.isAccountCreated(player, world);
	}
	else
	{
	    return API_SQL.isAccountCreated(player, world);
	}
    }

    @Override
    public boolean isAccountCreated(OfflinePlayer player, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.isAccountCreated(player, world);
	}
	else
	{
	    return API_SQL.isAccountCreated(player, world);
	}
    }

    /**
     * Lists the accounts for one world, with the world forwarded unchanged.
     */
    @Override
    public ArrayList<OfflinePlayer> getAccounts(World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.getAccounts(world);
	}
	else
	{
	    return API_SQL.getAccounts(world);
	}
    }

    /**
     * Owners arrive as OfflinePlayer objects while members are plain strings. Both lists are
     * passed to the backend as given.
     */
    @Override
    public boolean createBank(String name, ArrayList<OfflinePlayer> owners, ArrayList<String> members, boolean open)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.createBank(name, owners, members, open);
	}
	else
	{
	    return API_SQL.createBank(name, owners, members, open);
	}
    }

    /**
     * Banks are addressed by name alone, with no world argument, unlike accounts and brackets.
     */
    @Override
    public boolean deleteBank(String name)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.deleteBank(name);
	}
	else
	{
	    return API_SQL.deleteBank(name);
	}
    }

    /**
     * Both names are forwarded as given. No check for an existing newName happens in this layer.
     */
    @Override
    public boolean renameBank(String name, String newName)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.renameBank(name, newName);
	}
	else
	{
	    return API_SQL.renameBank(name, newName);
	}
    }

    /**
     * The bank balance is returned without any rounding.
     */
    @Override
    public double getBankBalance(String name)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.getBankBalance(name);
	}
	else
	{
	    return API_SQL.getBankBalance(name);
	}
    }

    /**
     * Members can be added as an online Player or an OfflinePlayer. Both overloads route by the
     * same storage flags.
     */
    @Override
    public boolean addBankMember(String name, Player player)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.addBankMember(name, player);
	}
	else
	{
	    return API_SQL.addBankMember(name, player);
	}
    }

    @Override
    public boolean addBankMember(String name, OfflinePlayer player)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.addBankMember(name, player);
	}
	else
	{
	    return API_SQL.addBankMember(name, player);
	}
    }

    @Override
    public boolean removeBankMember(String name, Player player)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.removeBankMember(name, player);
	}
	else
	{
	    return API_SQL.removeBankMember(name, player);
	}
    }

    @Override
    public boolean removeBankMember(String name, OfflinePlayer player)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.removeBankMember(name, player);
	}
	else
	{
	    return API_SQL.removeBankMember(name, player);
	}
    }

    /**
     * Adjusts the bank balance by amount. The sign and size of amount are not checked in this
     * layer.
     */
    @Override
    public boolean addBankBalance(String name, double amount)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.addBankBalance(name, amount);
	}
	else
	{
	    return API_SQL.addBankBalance(name, amount);
	}
    }

    /**
     * No check against the current bank balance happens here before forwarding.
     */
    @Override
    public boolean removeBankBalance(String name, double amount)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.removeBankBalance(name, amount);
	}
	else
	{
	    return API_SQL.removeBankBalance(name, amount);
	}
    }

    /**
     * Replaces the bank balance outright with amount.
     */
    @Override
    public boolean setBankBalance(String name, double amount)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.setBankBalance(name, amount);
	}
	else
	{
	    return API_SQL.setBankBalance(name, amount);
	}
    }

    /**
     * Ownership changes are forwarded without checking whether the bank exists. Callers can use
     * isBankCreated first.
     */
    @Override
    public boolean addBankOwner(String name, Player player)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.addBankOwner(name, player);
	}
	else
	{
	    return API_SQL.addBankOwner(name, player);
	}
    }

    @Override
    public boolean addBankOwner(String name, OfflinePlayer player)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.addBankOwner(name, player);
	}
	else
	{
	    return API_SQL.addBankOwner(name, player);
	}
    }

    @Override
    public boolean removeBankOwner(String name, Player player)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.removeBankOwner(name, player);
	}
	else
	{
	    return API_SQL.removeBankOwner(name, player);
	}
    }

    @Override
    public boolean removeBankOwner(String name, OfflinePlayer player)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.removeBankOwner(name, player);
	}
	else
	{
	    return API_SQL.removeBankOwner(name, player);
	}
    }

    /**
     * Sets the bank's open flag, the same flag that createBank takes as open.
     */
    @Override
    public boolean setBankOpen(String name, boolean open)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.setBankOpen(name, open);
	}
	else
	{
	    return API_SQL.setBankOpen(name, open);
	}
    }

    /**
     * This layer never checks existence itself, so callers should test with this before other bank
     * calls.
     */
    @Override
    public boolean isBankCreated(String name)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.isBankCreated(name);
	}
	else
	{
	    return API_SQL.isBankCreated(name);
	}
    }

    @Override
    public boolean isBankOpen(String name)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.isBankOpen(name);
	}
	else
	{
	    return API_SQL.isBankOpen(name);
	}
    }

    /**
     * The member and owner tests each have Player and OfflinePlayer overloads that route
     * identically.
     */
    @Override
    public boolean isPlayerBankMember(String name, Player player)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.isPlayerBankMember(name, player);
	}
	else
	{
	    return API_SQL.isPlayerBankMember(name, player);
	}
    }

    @Override
    public boolean isPlayerBankMember(String name, OfflinePlayer player)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.isPlayerBankMember(name, player);
	}
	else
	{
	    return API_SQL.isPlayerBankMember(name, player);
	}
    }

    @Override
    public boolean isPlayerBankOwner(String name, Player player)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.isPlayerBankOwner(name, player);
	}
	else
	{
	    return API_SQL.isPlayerBankOwner(name, player);
	}
    }

    @Override
    public boolean isPlayerBankOwner(String name, OfflinePlayer player)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.isPlayerBankOwner(name, player);
	}
	else
	{
	    return API_SQL.isPlayerBankOwner(name, player);
	}
    }

    /**
     * Returns owners as strings, even though createBank takes them as OfflinePlayer objects.
     */
    @Override
    public ArrayList<String> getBankOwners(String name)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.getBankOwners(name);
	}
	else
	{
	    return API_SQL.getBankOwners(name);
	}
    }

    @Override
    public ArrayList<String> getBankMembers(String name)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.getBankMembers(name);
	}
	else
	{
	    return API_SQL.getBankMembers(name);
	}
    }

    /**
     * Returns the backend's list as is. This layer does not copy it.
     */
    @Override
    public List<String> getBanks()
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.getBanks();
	}
	else
	{
	    return API_SQL.getBanks();
	}
    }

    /**
     * A bracket is identified by its owner, name and world. The receivers in to, the amount and
     * the interval are forwarded without checks.
     */
    @Override
    public boolean createBracket(Player player, String name, double amount, int interval, OfflinePlayer[] to, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.createBracket(player, name, amount, interval, to, world);
	}
	else
	{
	    return API_SQL.createBracket(player, name, amount, interval, to, world);
	}
    }

    @Override
    public boolean deleteBracket(Player player, String name, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.deleteBracket(player, name, world);
	}
	else
	{
	    return API_SQL.deleteBracket(player, name, world);
	}
    }

    /**
     * Receivers are OfflinePlayer objects, while the owner must be an online Player for this
     * change.
     */
    @Override
    public boolean addReceiverToBracket(String name, OfflinePlayer player, Player owner, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.addReceiverToBracket(name, player, owner, world);
	}
	else
	{
	    return API_SQL.addReceiverToBracket(name, player, owner, world);
	}
    }

    /**
     * Getters accept an OfflinePlayer owner, while the matching setters require an online Player.
     */
    @Override
    public double getBracketAmount(String name, OfflinePlayer owner, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.getBracketAmount(name, owner, world);
	}
	else
	{
	    return API_SQL.getBracketAmount(name, owner, world);
	}
    }

    @Override
    public boolean setBracketAmount(String name, double amount, Player owner, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.setBracketAmount(name, amount, owner, world);
	}
	else
	{
	    return API_SQL.setBracketAmount(name, amount, owner, world);
	}
    }

    @Override
    public int getBracketInterval(String name, OfflinePlayer owner, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.getBracketInterval(name, owner, world);
	}
	else
	{
	    return API_SQL.getBracketInterval(name, owner, world);
	}
    }

    /**
     * The interval is passed through as an int. Any unit or limit on it is not applied in this
     * layer.
     */
    @Override
    public boolean setBracketInterval(String name, int interval, Player owner, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.setBracketInterval(name, interval, owner, world);
	}
	else
	{
	    return API_SQL.setBracketInterval(name, interval, owner, world);
	}
    }

    @Override
    public boolean removeReceiverFromBracket(String name, OfflinePlayer player, Player owner, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.removeReceiverFromBracket(name, player, owner, world);
	}
	else
	{
	    return API_SQL.removeReceiverFromBracket(name, player, owner, world);
	}
    }

    /**
     * Two overloads exist so that callers can check brackets for both online and offline owners in
     * the given world.
     */
    @Override
    public boolean isBracketCreated(String name, Player player, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.isBracketCreated(name, player, world);
	}
	else
	{
	    return API_SQL.isBracketCreated(name, player, world);
	}
    }

    @Override
    public ArrayList<OfflinePlayer> getBracketReceivers(String name, OfflinePlayer owner, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.getBracketReceivers(name, owner, world);
	}
	else
	{
	    return API_SQL.getBracketReceivers(name, owner, world);
	}
    }

    @Override
    public boolean isBracketCreated(String name, OfflinePlayer player, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.isBracketCreated(name, player, world);
	}
	else
	{
	    return API_SQL.isBracketCreated(name, player, world);
	}
    }

    /**
     * Lists the bracket names this player owns in the given world, taken straight from the
     * backend.
     */
    @Override
    public List<String> getPlayersBrackets(Player player, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.getPlayersBrackets(player, world);
	}
	else
	{
	    return API_SQL.getPlayersBrackets(player, world);
	}
    }

    @Override
    public List<String> getPlayersBrackets(OfflinePlayer player, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.getPlayersBrackets(player, world);
	}
	else
	{
	    return API_SQL.getPlayersBrackets(player, world);
	}
    }

    /**
     * Tests whether player is a receiver of the named bracket owned by owner in this world.
     */
    @Override
    public boolean isPlayerBracketReceiver(String name, OfflinePlayer player, Player owner, World world)
    {
	if(!Config.useMySQL && !Config.useSQLite)
	{
	    return API_YAML.isPlayerBracketReceiver(name, player, owner, world);
	}
	else
	{
	    return API_SQL.isPlayerBracketReceiver(name, player, owner, world);
	}
    }
}
