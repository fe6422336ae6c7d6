/*
 * Keeps accounts, banks and brackets in five SQL tables through the statement helpers in SQL; each
 * call is one or more parameterised statements. Accounts and brackets are keyed by the data world
 * name that YAML.getWorldName gives. Reads turn the first column of the result into a number, a
 * list or an existence test, so a missing row reads as 0, empty or false. Each change first checks
 * that its row exists, or does not yet exist, and it stops at the first false step of its &&
 * chain.
 */
package com.gmail.bleedobsidian.miconomy;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;

/**
 * The SQL backend, the same statements on MySQL and SQLite. Accounts and brackets are kept under
 * the data world that YAML names.
 */
public class API_SQL
{
    /**
     * The shared key for a bracket. Values must follow in the order world, owner, name, and a
     * caller that appends " AND Player = ?" passes the player last.
     */
    private static final String BRACKET = " WHERE World = ? AND Owner = ? AND Name = ?";

    private SQL SQL;
    private YAML YAML;

    public API_SQL(Main main, SQL SQL, YAML YAML)
    {
	this.SQL = SQL;
	this.YAML = YAML;
    }

    private double getNumber(ArrayList<String> column)
    {
	// Parses the first row of a one-column result and ignores any other rows. With no row it gives
	// 0, so a missing account, bank or bracket reads as 0; for example, ["12.5"] gives 12.5 and []
	// gives 0.
	return column.isEmpty() ? 0 : Double.parseDouble(column.get(0));
    }

    public boolean createAccount(OfflinePlayer player, double balance, World world)
    {
	// The existence check runs first, so a second call for the same player and data world inserts
	// no duplicate row.
	return !isAccountCreated(player, world) && SQL.update("INSERT INTO Accounts (World, Player, Balance) VALUES (?, ?, ?)", YAML.getWorldName(world), player.getName(), balance);
    }

    public double getAccountBalance(OfflinePlayer player, World world)
    {
	return getNumber(SQL.query("SELECT Balance FROM Accounts WHERE World = ? AND Player = ?", YAML.getWorldName(world), player.getName()));
    }

    public boolean setAccountBalance(OfflinePlayer player, double balance, World world)
    {
	return isAccountCreated(player, world) && SQL.update("UPDATE Accounts SET Balance = ? WHERE World = ? AND Player = ?", balance, YAML.getWorldName(world), player.getName());
    }

    public boolean addAccountBalance(OfflinePlayer player, double amount, World world)
    {
	// The balance is read, then rewritten. For example, 10 plus 5 writes 15. A missing account
	// reads as 0, but setAccountBalance refuses it.
	return setAccountBalance(player, getAccountBalance(player, world) + amount, world);
    }

    public boolean removeAccountBalance(OfflinePlayer player, double amount, World world)
    {
	// The balance is read twice: once to check it and once to compute the new value. A balance of
	// 8 with an amount of 5 writes 3, and a balance of 3 gives false with no write.
	return getAccountBalance(player, world) >= amount && setAccountBalance(player, getAccountBalance(player, world) - amount, world);
    }

    public boolean isAccountCreated(OfflinePlayer player, World world)
    {
	return !SQL.query("SELECT Player FROM Accounts WHERE World = ? AND Player = ?", YAML.getWorldName(world), player.getName()).isEmpty();
    }

    public ArrayList<OfflinePlayer> getAccounts(World world)
    {
	// The stored names are turned back into players by YAML.getPlayers.
	return YAML.getPlayers(SQL.query("SELECT Player FROM Accounts WHERE World = ?", YAML.getWorldName(world)));
    }

    /**
     * Owner is 1 for the bank's owners and 0 for its members.
     */
    private boolean isBankPlayer(String name, String player, int owner)
    {
	return !SQL.query("SELECT Player FROM BankPlayers WHERE Bank = ? AND Player = ? AND Owner = ?", name, player, owner).isEmpty();
    }

    private boolean setBankPlayer(String name, String player, int owner, boolean add)
    {
	// Adding a name that is already there, or removing one that is not, gives false. The flag
	// means a player can hold an owner row and a member row at the same time.
	if(!isBankCreated(name) || isBankPlayer(name, player, owner) == add)
	{
	    return false;
	}
	// Both statements take the values in the order Bank, Player, Owner, so one argument list
	// serves either branch.
	return SQL.update(add ? "INSERT INTO BankPlayers (Bank, Player, Owner) VALUES (?, ?, ?)" : "DELETE FROM BankPlayers WHERE Bank = ? AND Player = ? AND Owner = ?", name, player, owner);
    }

    public boolean createBank(String name, ArrayList<OfflinePlayer> owners, ArrayList<String> members, boolean open)
    {
	// The bank row goes in first with a balance of 0. The results of the owner and member inserts
	// that follow are ignored, so true means only that the bank row was written. A duplicate name
	// in the lists is skipped by setBankPlayer's check.
	if(isBankCreated(name) || !SQL.update("INSERT INTO Banks (Name, Balance, Open) VALUES (?, 0, ?)", name, open))
	{
	    return false;
	}
	for(OfflinePlayer owner : owners)
	{
	    setBankPlayer(name, owner.getName(), 1, true);
	}
	for(String member : members)
	{
	    setBankPlayer(name, member, 0, true);
	}
	return true;
    }

    public boolean deleteBank(String name)
    {
	// The bank row is deleted before its player rows; if the first delete fails, the second does
	// not run.
	return isBankCreated(name) && SQL.update("DELETE FROM Banks WHERE Name = ?", name) && SQL.update("DELETE FROM BankPlayers WHERE Bank = ?", name);
    }

    public boolean renameBank(String name, String newName)
    {
	// Both tables are renamed so that the player rows stay attached; a clash with an existing name
	// gives false before anything is written.
	return isBankCreated(name) && !isBankCreated(newName) && SQL.update("UPDATE Banks SET Name = ? WHERE Name = ?", newName, name) && SQL.update("UPDATE BankPlayers SET Bank = ? WHERE Bank = ?", newName, name);
    }

    public double getBankBalance(String name)
    {
	return getNumber(SQL.query("SELECT Balance FROM Banks WHERE Name = ?", name));
    }

    public boolean addBankMember(String name, OfflinePlayer player)
    {
	return setBankPlayer(name, player.getName(), 0, true);
    }

    public boolean removeBankMember(String name, OfflinePlayer player)
    {
	return setBankPlayer(name, player.getName(), 0, false);
    }

    public boolean addBankBalance(String name, double amount)
    {
	return setBankBalance(name, getBankBalance(name) + amount);
    }

    public boolean removeBankBalance(String name, double amount)
    {
	// Same check-then-write as removeAccountBalance: a balance of 3 with an amount of 5 gives
	// false.
	return getBankBalance(name) >= amount && setBankBalance(name, getBankBalance(name) - amount);
    }

    public boolean setBankBalance(String name, double amount)
    {
	return isBankCreated(name) && SQL.update("UPDATE Banks SET Balance = ? WHERE Name = ?", amount, name);
    }

    public boolean addBankOwner(String name, OfflinePlayer player)
    {
	return setBankPlayer(name, player.getName(), 1, true);
    }

    public boolean removeBankOwner(String name, OfflinePlayer player)
    {
	return setBankPlayer(name, player.getName(), 1, false);
    }

    public boolean setBankOpen(String name, boolean open)
    {
	return isBankCreated(name) && SQL.update("UPDATE Banks SET Open = ? WHERE Name = ?", open, name);
    }

    public boolean isBankCreated(String name)
    {
	return !SQL.query("SELECT Name FROM Banks WHERE Name = ?", name).isEmpty();
    }

    public boolean isBankOpen(String name)
    {
	// Open is read back as text and counts as open only when it reads "1". A missing bank gives an
	// empty list and so false.
	return SQL.query("SELECT Open FROM Banks WHERE Name = ?", name).contains("1");
    }

    public boolean isPlayerBankMember(String name, OfflinePlayer player)
    {
	return isBankPlayer(name, player.getName(), 0);
    }

    public boolean isPlayerBankOwner(String name, OfflinePlayer player)
    {
	return isBankPlayer(name, player.getName(), 1);
    }

    public ArrayList<String> getBankOwners(String name)
    {
	return SQL.query("SELECT Player FROM BankPlayers WHERE Bank = ? AND Owner = 1", name);
    }

    public ArrayList<String> getBankMembers(String name)
    {
	return SQL.query("SELECT Player FROM BankPlayers WHERE Bank = ? AND Owner = 0", name);
    }

    public List<String> getBanks()
    {
	return SQL.query("SELECT Name FROM Banks");
    }

    public boolean createBracket(OfflinePlayer player, String name, double amount, int interval, OfflinePlayer[] to, World world)
    {
	// The Time column, the minutes left that Timers reads, starts equal to the interval.
	// `Interval` is backquoted because INTERVAL is a MySQL keyword. The results of the receiver
	// inserts are ignored, and a duplicate in the array is skipped by addReceiverToBracket.
	if(isBracketCreated(name, player, world) || !SQL.update("INSERT INTO Brackets (World, Owner, Name, Amount, `Interval`, Time) VALUES (?, ?, ?, ?, ?, ?)", YAML.getWorldName(world), player.getName(), name, amount, interval, interval))
	{
	    return false;
	}
	for(OfflinePlayer receiver : to)
	{
	    addReceiverToBracket(name, receiver, player, world);
	}
	return true;
    }

    public boolean deleteBracket(OfflinePlayer player, String name, World world)
    {
	// The receivers' rows are deleted under the same world, owner and name key as the bracket row.
	return isBracketCreated(name, player, world) && SQL.update("DELETE FROM Brackets" + BRACKET, YAML.getWorldName(world), player.getName(), name) && SQL.update("DELETE FROM BracketReceivers" + BRACKET, YAML.getWorldName(world), player.getName(), name);
    }

    public boolean addReceiverToBracket(String name, OfflinePlayer player, OfflinePlayer owner, World world)
    {
	// Refuses a missing bracket or a receiver who is already listed, so one player appears at most
	// once per bracket.
	return isBracketCreated(name, owner, world) && !isPlayerBracketReceiver(name, player, owner, world) && SQL.update("INSERT INTO BracketReceivers (World, Owner, Name, Player) VALUES (?, ?, ?, ?)", YAML.getWorldName(world), owner.getName(), name, player.getName());
    }

    public double getBracketAmount(String name, OfflinePlayer owner, World world)
    {
	return getNumber(SQL.query("SELECT Amount FROM Brackets" + BRACKET, YAML.getWorldName(world), owner.getName(), name));
    }

    public boolean setBracketAmount(String name, double amount, OfflinePlayer owner, World world)
    {
	return isBracketCreated(name, owner, world) && SQL.update("UPDATE Brackets SET Amount = ?" + BRACKET, amount, YAML.getWorldName(world), owner.getName(), name);
    }

    public int getBracketInterval(String name, OfflinePlayer owner, World world)
    {
	// The stored value is cast to int, and a missing bracket gives 0.
	return (int) getNumber(SQL.query("SELECT `Interval` FROM Brackets" + BRACKET, YAML.getWorldName(world), owner.getName(), name));
    }

    public boolean setBracketInterval(String name, int interval, OfflinePlayer owner, World world)
    {
	return isBracketCreated(name, owner, world) && SQL.update("UPDATE Brackets SET `Interval` = ?" + BRACKET, interval, YAML.getWorldName(world), owner.getName(), name);
    }

    public boolean removeReceiverFromBracket(String name, OfflinePlayer player, OfflinePlayer owner, World world)
    {
	return isPlayerBracketReceiver(name, player, owner, world) && SQL.update("DELETE FROM BracketReceivers" + BRACKET + " AND Player = ?", YAML.getWorldName(world), owner.getName(), name, player.getName());
    }

    public boolean isBracketCreated(String name, OfflinePlayer player, World world)
    {
	return !SQL.query("SELECT Name FROM Brackets" + BRACKET, YAML.getWorldName(world), player.getName(), name).isEmpty();
    }

    public ArrayList<OfflinePlayer> getBracketReceivers(String name, OfflinePlayer owner, World world)
    {
	return YAML.getPlayers(SQL.query("SELECT Player FROM BracketReceivers" + BRACKET, YAML.getWorldName(world), owner.getName(), name));
    }

    public List<String> getPlayersBrackets(OfflinePlayer player, World world)
    {
	return SQL.query("SELECT Name FROM Brackets WHERE World = ? AND Owner = ?", YAML.getWorldName(world), player.getName());
    }

    public boolean isPlayerBracketReceiver(String name, OfflinePlayer player, OfflinePlayer owner, World world)
    {
	return !SQL.query("SELECT Player FROM BracketReceivers" + BRACKET + " AND Player = ?", YAML.getWorldName(world), owner.getName(), name, player.getName()).isEmpty();
    }
}
