/*
 * Declares the economy calls for three kinds of record: player accounts held per world, banks
 * named across the server with owner and member lists, and brackets, which are repeating payments
 * that one player's account makes to a list of receivers in a world. Most calls that change data
 * return a boolean for success. Many calls come in pairs, one for Player and one for
 * OfflinePlayer. API_SQL and API_YAML each define matching account, bank and bracket methods that
 * take OfflinePlayer only.
 */
package com.gmail.bleedobsidian.miconomy;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * MiConomy's public API, which other plug-ins reach through Main.getInstance().
 */
public interface API
{
    public String getVersion();
    public String getType();
    public double getRoundedValue(double value);
    public String getFormattedValue(double value);
    /**
     * In both backends an account that already exists is left alone and false is returned, so
     * callers can run this before every read to open the account on first use.
     */
    public boolean createAccount(Player player, double balance, World world);
    public boolean createAccount(OfflinePlayer player, double balance, World world);
    public double getAccountBalance(Player player, World world);
    public double getAccountBalance(OfflinePlayer player, World world);
    public boolean setAccountBalance(Player player, double balance, World world);
    public boolean setAccountBalance(OfflinePlayer player, double balance, World world);
    /**
     * In both backends the balance is read, the amount is added, and the sum is written back; an
     * account that is not there gives false.
     */
    public boolean addAccountBalance(Player player, double amount, World world);
    public boolean addAccountBalance(OfflinePlayer player, double amount, World world);
    /**
     * In both backends nothing is taken and false is returned when the balance is below the
     * amount. For example, a balance of 3 and an amount of 5 gives false.
     */
    public boolean removeAccountBalance(Player player, double amount, World world);
    public boolean removeAccountBalance(OfflinePlayer player, double amount, World world);
    public boolean isAccountCreated(Player player, World world);
    public boolean isAccountCreated(OfflinePlayer player, World world);
    public ArrayList<OfflinePlayer> getAccounts(World world);
    /**
     * Owners are passed as players and members as plain names; both backends store names only.
     */
    public boolean createBank(String name, ArrayList<OfflinePlayer> owners, ArrayList<String> members, boolean open);
    public boolean deleteBank(String name);
    public boolean renameBank(String name, String newName);
    /**
     * In both backends a bank that is not there reads as 0.
     */
    public double getBankBalance(String name);
    public boolean addBankMember(String name, Player player);
    public boolean addBankMember(String name, OfflinePlayer player);
    public boolean removeBankMember(String name, Player player);
    public boolean removeBankMember(String name, OfflinePlayer player);
    public boolean addBankBalance(String name, double amount);
    public boolean removeBankBalance(String name, double amount);
    public boolean setBankBalance(String name, double amount);
    public boolean addBankOwner(String name, Player player);
    public boolean addBankOwner(String name, OfflinePlayer player);
    public boolean removeBankOwner(String name, Player player);
    public boolean removeBankOwner(String name, OfflinePlayer player);
    public boolean setBankOpen(String name, boolean open);
    public boolean isBankCreated(String name);
    public boolean isBankOpen(String name);
    public boolean isPlayerBankMember(String name, Player player);
    public boolean isPlayerBankMember(String name, OfflinePlayer player);
    public boolean isPlayerBankOwner(String name, Player player);
    public boolean isPlayerBankOwner(String name, OfflinePlayer player);
    public ArrayList<String> getBankOwners(String name);
    public ArrayList<String> getBankMembers(String name);
    public List<String> getBanks();
    /**
     * In both backends the bracket's countdown starts at the full interval, and the receivers are
     * added one at a time after the bracket is stored.
     */
    public boolean createBracket(Player player, String name, double amount, int interval, OfflinePlayer[] to, World world);
    public boolean deleteBracket(Player player, String name, World world);
    public boolean addReceiverToBracket(String name, OfflinePlayer player, Player owner, World world);
    public double getBracketAmount(String name, OfflinePlayer owner, World world);
    public boolean setBracketAmount(String name, double amount, Player owner, World world);
    public int getBracketInterval(String name, OfflinePlayer owner, World world);
    public boolean setBracketInterval(String name, int interval, Player owner, World world);
    public boolean removeReceiverFromBracket(String name, OfflinePlayer player, Player owner, World world);
    public boolean isBracketCreated(String name, Player player, World world);
    public ArrayList<OfflinePlayer> getBracketReceivers(String name, OfflinePlayer owner, World world);
    public boolean isBracketCreated(String name, OfflinePlayer player, World world);
    public List<String> getPlayersBrackets(Player player, World world);
    public List<String> getPlayersBrackets(OfflinePlayer player, World world);
    public boolean isPlayerBracketReceiver(String name, OfflinePlayer player, Player owner, World world);
}
