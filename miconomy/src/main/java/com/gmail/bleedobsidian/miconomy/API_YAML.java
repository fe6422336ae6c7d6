/*
 * Keeps accounts and brackets in one YAML file per data world and banks in the single "Banks"
 * file, all reached through YAML.get and saved through YAML.save. Every change edits the in-memory
 * configuration, and then one call to set writes a final value and saves the file. That save also
 * writes any other paths changed just before it, which lets createBank and createBracket set
 * several values but save once. Reads use Bukkit's typed getters, so a missing path gives 0, false
 * or an empty list.
 */
package com.gmail.bleedobsidian.miconomy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The YAML backend: accounts and brackets in Worlds/<world>.yml, banks in Banks.yml.
 */
public class API_YAML
{
    private YAML YAML;

    public API_YAML(Main main, YAML YAML)
    {
	this.YAML = YAML;
    }

    private String file(World world)
    {
	// Every account and bracket call for a world goes through this path, built from the data world
	// name, so worlds that share a data world name share one file.
	return "Worlds/" + YAML.getWorldName(world);
    }

    private boolean set(String file, String path, Object value)
    {
	// The return value is the result of saving the whole file, not just of this one value; passing
	// null as the value removes the path.
	YAML.get(file).set(path, value);
	return YAML.save(file);
    }

    /**
     * Adds a name to the list at path, or removes it; false when it is there already, or not there.
     */
    private boolean setListed(String file, String path, String name, boolean add)
    {
	List<String> list = YAML.get(file).getStringList(path);
	// Adding a name that is already present, or removing one that is absent, gives false and
	// writes nothing. For example, add with ["Alex"] already holding "Alex" gives false.
	if(list.contains(name) == add)
	{
	    return false;
	}
	if(add)
	{
	    list.add(name);
	}
	else
	{
	    list.remove(name);
	}
	// The changed list is written back and the file is saved; the list is never edited in place
	// alone.
	return set(file, path, list);
    }

    private ArrayList<String> getNames(List<? extends OfflinePlayer> players)
    {
	ArrayList<String> names = new ArrayList<String>();
	for(OfflinePlayer player : players)
	{
	    names.add(player.getName());
	}
	return names;
    }

    public boolean createAccount(OfflinePlayer player, double balance, World world)
    {
	// The balance sits at "Accounts.<player name>" in the world's file.
	return !isAccountCreated(player, world) && set(file(world), "Accounts." + player.getName(), balance);
    }

    public double getAccountBalance(OfflinePlayer player, World world)
    {
	return YAML.get(file(world)).getDouble("Accounts." + player.getName());
    }

    public boolean setAccountBalance(OfflinePlayer player, double balance, World world)
    {
	return isAccountCreated(player, world) && set(file(world), "Accounts." + player.getName(), balance);
    }

    public boolean addAccountBalance(OfflinePlayer player, double amount, World world)
    {
	return setAccountBalance(player, getAccountBalance(player, world) + amount, world);
    }

    public boolean removeAccountBalance(OfflinePlayer player, double amount, World world)
    {
	return getAccountBalance(player, world) >= amount && setAccountBalance(player, getAccountBalance(player, world) - amount, world);
    }

    public boolean isAccountCreated(OfflinePlayer player, World world)
    {
	return YAML.get(file(world)).contains("Accounts." + player.getName());
    }

    public ArrayList<OfflinePlayer> getAccounts(World world)
    {
	// The account holders are the keys under "Accounts", turned back into players by
	// YAML.getPlayers.
	return YAML.getPlayers(new ArrayList<String>(YAML.getKeys(YAML.get(file(world)), "Accounts")));
    }

    public boolean createBank(String name, ArrayList<OfflinePlayer> owners, ArrayList<String> members, boolean open)
    {
	if(isBankCreated(name))
	{
	    return false;
	}
	// These three values stay in memory until the set call below saves the file.
	YAML.get("Banks").set(name + ".Balance", 0.0);
	YAML.get("Banks").set(name + ".Open", open);
	YAML.get("Banks").set(name + ".Owners", getNames(owners));
	return set("Banks", name + ".Members", new ArrayList<String>(members));
    }

    public boolean deleteBank(String name)
    {
	// Setting the bank's section to null removes the bank with all of its values in one save.
	return isBankCreated(name) && set("Banks", name, null);
    }

    public boolean renameBank(String name, String newName)
    {
	if(!isBankCreated(name) || isBankCreated(newName))
	{
	    return false;
	}
	// Each key under the old name is copied to the new name in memory; removing the old section
	// then saves both changes together.
	for(String key : YAML.getKeys(YAML.get("Banks"), name))
	{
	    YAML.get("Banks").set(newName + "." + key, YAML.get("Banks").get(name + "." + key));
	}
	return set("Banks", name, null);
    }

    public double getBankBalance(String name)
    {
	return YAML.get("Banks").getDouble(name + ".Balance");
    }

    public boolean addBankMember(String name, OfflinePlayer player)
    {
	return isBankCreated(name) && setListed("Banks", name + ".Members", player.getName(), true);
    }

    public boolean removeBankMember(String name, OfflinePlayer player)
    {
	return isBankCreated(name) && setListed("Banks", name + ".Members", player.getName(), false);
    }

    public boolean addBankBalance(String name, double amount)
    {
	return setBankBalance(name, getBankBalance(name) + amount);
    }

    public boolean removeBankBalance(String name, double amount)
    {
	return getBankBalance(name) >= amount && setBankBalance(name, getBankBalance(name) - amount);
    }

    public boolean setBankBalance(String name, double amount)
    {
	return isBankCreated(name) && set("Banks", name + ".Balance", amount);
    }

    public boolean addBankOwner(String name, OfflinePlayer player)
    {
	return isBankCreated(name) && setListed("Banks", name + ".Owners", player.getName(), true);
    }

    public boolean removeBankOwner(String name, OfflinePlayer player)
    {
	return isBankCreated(name) && setListed("Banks", name + ".Owners", player.getName(), false);
    }

    public boolean setBankOpen(String name, boolean open)
    {
	return isBankCreated(name) && set("Banks", name + ".Open", open);
    }

    public boolean isBankCreated(String name)
    {
	// A bank exists exactly when a path with its name exists at the top of Banks.
	return YAML.get("Banks").contains(name);
    }

    public boolean isBankOpen(String name)
    {
	// A missing bank or flag reads as false.
	return YAML.get("Banks").getBoolean(name + ".Open");
    }

    public boolean isPlayerBankMember(String name, OfflinePlayer player)
    {
	return getBankMembers(name).contains(player.getName());
    }

    public boolean isPlayerBankOwner(String name, OfflinePlayer player)
    {
	return getBankOwners(name).contains(player.getName());
    }

    public ArrayList<String> getBankOwners(String name)
    {
	return new ArrayList<String>(YAML.get("Banks").getStringList(name + ".Owners"));
    }

    public ArrayList<String> getBankMembers(String name)
    {
	return new ArrayList<String>(YAML.get("Banks").getStringList(name + ".Members"));
    }

    public List<String> getBanks()
    {
	// The top-level keys of Banks are the bank names.
	return new ArrayList<String>(YAML.get("Banks").getKeys(false));
    }

    private String bracket(String name, OfflinePlayer owner)
    {
	// Builds the bracket's path. For example, owner "Alex" with the bracket "rent" gives
	// "Brackets.Alex.rent".
	return "Brackets." + owner.getName() + "." + name;
    }

    public boolean createBracket(OfflinePlayer player, String name, double amount, int interval, OfflinePlayer[] to, World world)
    {
	if(isBracketCreated(name, player, world))
	{
	    return false;
	}
	FileConfiguration yml = YAML.get(file(world));
	yml.set(bracket(name, player) + ".Amount", amount);
	yml.set(bracket(name, player) + ".Interval", interval);
	yml.set(bracket(name, player) + ".Receivers", getNames(Arrays.asList(to)));
	// Time, the minutes left that Timers reads, starts equal to the interval. This last set saves
	// Amount, Interval and Receivers as well.
	return set(file(world), bracket(name, player) + ".Time", interval);
    }

    public boolean deleteBracket(OfflinePlayer player, String name, World world)
    {
	return isBracketCreated(name, player, world) && set(file(world), bracket(name, player), null);
    }

    public boolean addReceiverToBracket(String name, OfflinePlayer player, OfflinePlayer owner, World world)
    {
	// setListed skips a receiver who is already listed, so a name appears at most once.
	return isBracketCreated(name, owner, world) && setListed(file(world), bracket(name, owner) + ".Receivers", player.getName(), true);
    }

    public double getBracketAmount(String name, OfflinePlayer owner, World world)
    {
	return YAML.get(file(world)).getDouble(bracket(name, owner) + ".Amount");
    }

    public boolean setBracketAmount(String name, double amount, OfflinePlayer owner, World world)
    {
	return isBracketCreated(name, owner, world) && set(file(world), bracket(name, owner) + ".Amount", amount);
    }

    public int getBracketInterval(String name, OfflinePlayer owner, World world)
    {
	return YAML.get(file(world)).getInt(bracket(name, owner) + ".Interval");
    }

    public boolean setBracketInterval(String name, int interval, OfflinePlayer owner, World world)
    {
	return isBracketCreated(name, owner, world) && set(file(world), bracket(name, owner) + ".Interval", interval);
    }

    public boolean removeReceiverFromBracket(String name, OfflinePlayer player, OfflinePlayer owner, World world)
    {
	return isBracketCreated(name, owner, world) && setListed(file(world), bracket(name, owner) + ".Receivers", player.getName(), false);
    }

    public boolean isBracketCreated(String name, OfflinePlayer player, World world)
    {
	return YAML.get(file(world)).contains(bracket(name, player));
    }

    public ArrayList<OfflinePlayer> getBracketReceivers(String name, OfflinePlayer owner, World world)
    {
	return YAML.getPlayers(YAML.get(file(world)).getStringList(bracket(name, owner) + ".Receivers"));
    }

    public List<String> getPlayersBrackets(OfflinePlayer player, World world)
    {
	// The bracket names are the keys under the owner's section.
	return new ArrayList<String>(YAML.getKeys(YAML.get(file(world)), "Brackets." + player.getName()));
    }

    public boolean isPlayerBracketReceiver(String name, OfflinePlayer player, OfflinePlayer owner, World world)
    {
	return YAML.get(file(world)).getStringList(bracket(name, owner) + ".Receivers").contains(player.getName());
    }
}
