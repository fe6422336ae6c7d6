/*
 * Drives the MiConomy plugin through the stub Server. Before each test, clean wipes the plugins
 * folder, points the update check at a local feed file and starts collecting the plugin's log
 * lines. enable optionally writes config.yml, builds a new Server and returns the plugin's API
 * object. storage runs one fixed sequence of account, bank and bracket calls against the YAML,
 * SQLite and MySQL back ends. timers checks paydays and brackets across a disable and re-enable.
 */
package com.gmail.bleedobsidian.miconomy;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class MiConomyTest
{
    /**
     * Lists world_nether as a child of world, so it shares world's data while world_the_end keeps
     * its own; storage depends on this when an account made in world is found through nether but
     * not through end.
     */
    private static final String CHILD = "worlds:\n  world:\n    ChildWorlds:\n    - world_nether\n";
    /**
     * SQLITE and MYSQL both start with CHILD, so every back end groups the worlds the same way and
     * storage's assertions hold unchanged for each.
     */
    private static final String SQLITE = CHILD + "main:\n  useSQLite: true\nsqlite:\n  Database: plugins/MiConomy/test.db\n";
    private static final String MYSQL = CHILD + "main:\n  useMySQL: true\nmysql:\n  Host: localhost\n  Database: miconomy\n  Username: miconomy\n  Password: miconomy\n";

    private Server server;
    /**
     * Filled by the handler that clean installs on the logger named MiConomy; the enable test
     * looks for the update and Metrics lines here.
     */
    private List<String> log = new ArrayList<String>();

    @Before
    public void clean() throws Exception
    {
	if(new File("plugins").exists())
	{
	    // Reverse order puts each path ahead of its parent, so files and subfolders are deleted
	    // before the folders that contain them. A folder that still has entries would not be
	    // removed.
	    Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
	}
	// Worlds is created up front because timers writes world_Config.yml into it before the plugin
	// is enabled.
	Files.createDirectories(Paths.get("plugins/MiConomy/Worlds"));
	// Update reads this property, so the version check uses a file next to the project and needs
	// no network.
	System.setProperty("miconomy.update.url", new File("../stubs/files.rss").toURI().toString());
	Logger.getLogger("MiConomy").addHandler(new Handler()
	{
	    public void publish(LogRecord record)
	    {
		log.add(record.getMessage());
	    }

	    public void flush()
	    {
	    }

	    public void close()
	    {
	    }
	});
    }

    /**
     * Enables MiConomy on a new server, after writing config.yml when a config is given.
     */
    private MiConomy enable(String config) throws Exception
    {
	// With null, no config.yml is written and the plugin writes its own defaults, which the first
	// test checks.
	if(config != null)
	{
	    Files.writeString(Paths.get("plugins/MiConomy/config.yml"), config);
	}
	// Each call makes a fresh server, so after a re-enable the only state carried over is what the
	// plugin left on disk. said also dispatches through this field.
	server = new Server();
	// Takes the first plugin found, so MiConomy's plugin.yml has to come first on the class path.
	return ((Main) server.loadPlugins().get(0)).getInstance();
    }

    private String said(Player player, String line)
    {
	server.dispatchCommand(player, line);
	// Returns only the last message, with each colour code removed. A colour code is a section
	// sign plus one character, which is how the ChatColor stub writes colours.
	return player.messages.get(player.messages.size() - 1).replaceAll("\u00a7.", "");
    }

    @Test
    public void enableWritesConfigAndWorldsAndReportsUpdateAndMetrics() throws Exception
    {
	enable(null);
	Path config = Paths.get("plugins/MiConomy/config.yml");
	assertTrue(Files.readString(config).startsWith("# --------------- MiConomy Config ---------------\n# main:\n"));
	YamlConfiguration yml = YamlConfiguration.loadConfiguration(config.toFile());
	assertEquals("coins", yml.getString("main.MoneyNamePlural"));
	assertEquals(100, yml.getInt("main.StartBalance"));
	for(World world : server.getWorlds())
	{
	    assertTrue(yml.contains("worlds." + world.getName() + ".ChildWorlds"));
	    assertTrue(new File("plugins/MiConomy/Worlds/" + world.getName() + ".yml").exists());
	    assertTrue(new File("plugins/MiConomy/Worlds/" + world.getName() + "_Config.yml").exists());
	}
	// The Metrics stub logs each plotter as "Metrics: title name: value", so these lines show
	// which plotter got the value 1.
	assertTrue(log.contains("A new version of MiConomy is available! MiConomy v1.3"));
	assertTrue(log.contains("Metrics: Percentage of servers cheking for an update. Checking for an update: 1"));
	assertTrue(log.contains("Metrics: Percentage of servers cheking for an update. Not cheking for an update: 0"));

	// A feed that can't be read makes getLatestVersion return its argument unchanged.
	System.setProperty("miconomy.update.url", "file:missing.rss");
	assertEquals("1.2", new Update().getLatestVersion("1.2"));
    }

    @Test
    public void commands() throws Exception
    {
	MiConomy api = enable(null);
	Player steve = server.player("Steve", null);
	assertEquals("[MiConomy] MiConomy v1.2 Release", said(steve, "mecon"));
	assertEquals("[MiConomy] Balance: 100.00 coins", said(steve, "mecon balance"));
	api.setAccountBalance(steve, 1, steve.getWorld());
	// A balance of exactly 1 switches to the singular money name.
	assertEquals("[MiConomy] Balance: 1.00 coin", said(steve, "mecon balance"));
	// pay is not a known subcommand, so the executor returns false and the stub PluginCommand
	// sends the usage line.
	assertEquals("/mecon [balance]", said(steve, "mecon pay"));
	List<String> console = new ArrayList<String>();
	// A method reference is enough for a CommandSender, because the stub interface has only
	// sendMessage.
	server.dispatchCommand(console::add, "mecon balance");
	assertTrue(console.get(0).endsWith("You must be a player to use this command."));

	// getRoundedValue goes to two decimals, with 12.3456 giving 12.35 and -0.125 giving -0.12.
	// getFormattedValue(0.125) gives "0.12", and 1234.5 prints with no grouping separator.
	assertEquals(12.35, api.getRoundedValue(12.3456), 0);
	assertEquals(-0.12, api.getRoundedValue(-0.125), 0);
	assertEquals("0.12", api.getFormattedValue(0.125));
	assertEquals("1234.50", api.getFormattedValue(1234.5));
    }

    private void storage(MiConomy api)
    {
	// The stub server creates its worlds in the order world, world_nether, world_the_end.
	World world = server.getWorlds().get(0), nether = server.getWorlds().get(1), end = server.getWorlds().get(2);
	Player steve = server.player("Steve", null);
	OfflinePlayer alex = server.getOfflinePlayer("Alex"), bob = server.getOfflinePlayer("Bob");

	// Traced through: 100 in world, so nether (which shares world's data) refuses a second
	// account. Taking 150 fails, taking 30 leaves 70, adding 5 gives 75. Alex has no account, so
	// setting his balance fails and reads 0.
	assertTrue(api.createAccount(steve, 100, world));
	assertFalse(api.createAccount(steve, 5, nether));
	assertFalse(api.isAccountCreated(steve, end));
	assertFalse(api.removeAccountBalance(steve, 150, nether));
	assertTrue(api.removeAccountBalance(steve, 30, nether));
	assertTrue(api.addAccountBalance(steve, 5, world));
	assertEquals(75, api.getAccountBalance(steve, world), 0);
	assertFalse(api.setAccountBalance(alex, 1, world));
	assertEquals(0, api.getAccountBalance(alex, world), 0);
	assertEquals(1, api.getAccounts(nether).size());

	// Vault starts closed, with Steve as owner and Alex as member. Alex can't be added twice or
	// removed twice. The balance traces 50, then a failed withdrawal of 60, then 30 after taking
	// 20.
	assertTrue(api.createBank("Vault", new ArrayList<OfflinePlayer>(Arrays.asList(steve)), new ArrayList<String>(Arrays.asList("Alex")), false));
	assertFalse(api.createBank("Vault", new ArrayList<OfflinePlayer>(), new ArrayList<String>(), true));
	assertFalse(api.addBankMember("Vault", alex));
	assertTrue(api.addBankMember("Vault", bob));
	assertTrue(api.removeBankMember("Vault", alex));
	assertFalse(api.removeBankMember("Vault", alex));
	assertEquals(Arrays.asList("Bob"), api.getBankMembers("Vault"));
	assertTrue(api.addBankOwner("Vault", alex));
	assertTrue(api.removeBankOwner("Vault", steve));
	assertFalse(api.isPlayerBankOwner("Vault", steve));
	assertFalse(api.isBankOpen("Vault"));
	assertTrue(api.setBankOpen("Vault", true));
	assertTrue(api.addBankBalance("Vault", 50));
	assertFalse(api.removeBankBalance("Vault", 60));
	assertTrue(api.removeBankBalance("Vault", 20));
	assertTrue(api.createBank("Safe", new ArrayList<OfflinePlayer>(), new ArrayList<String>(), false));
	// Renaming onto an existing bank fails until Safe is deleted. The rename keeps Vault's
	// balance, open flag, owners and members, and the old name no longer answers.
	assertFalse(api.renameBank("Vault", "Safe"));
	assertTrue(api.deleteBank("Safe"));
	assertTrue(api.renameBank("Vault", "Safe"));
	assertEquals(Arrays.asList("Safe"), api.getBanks());
	assertTrue(api.isBankOpen("Safe"));
	assertEquals(30, api.getBankBalance("Safe"), 0);
	assertTrue(api.isPlayerBankOwner("Safe", alex));
	assertTrue(api.isPlayerBankMember("Safe", bob));
	assertFalse(api.setBankBalance("Vault", 5));

	// The bracket's receivers, amount and interval set through world are read back through nether,
	// and the other way round. This works because both names resolve to the same data.
	assertTrue(api.createBracket(steve, "Rent", 5, 2, new OfflinePlayer[] {alex}, world));
	assertFalse(api.createBracket(steve, "Rent", 1, 1, new OfflinePlayer[0], nether));
	assertFalse(api.addReceiverToBracket("Rent", alex, steve, world));
	assertTrue(api.addReceiverToBracket("Rent", bob, steve, nether));
	assertTrue(api.removeReceiverFromBracket("Rent", alex, steve, world));
	assertFalse(api.removeReceiverFromBracket("Rent", alex, steve, world));
	assertEquals(Arrays.asList("Bob"), Arrays.asList(api.getBracketReceivers("Rent", steve, world).get(0).getName()));
	assertTrue(api.isPlayerBracketReceiver("Rent", bob, steve, world));
	assertTrue(api.setBracketAmount("Rent", 7, steve, world));
	assertTrue(api.setBracketInterval("Rent", 3, steve, world));
	assertEquals(7, api.getBracketAmount("Rent", steve, nether), 0);
	assertEquals(3, api.getBracketInterval("Rent", steve, nether));
	assertEquals(Arrays.asList("Rent"), api.getPlayersBrackets(steve, world));
	assertFalse(api.isBracketCreated("Rent", steve, end));
	assertTrue(api.deleteBracket(steve, "Rent", world));
	assertFalse(api.isBracketCreated("Rent", steve, world));
	assertFalse(api.setBracketAmount("Rent", 1, steve, world));
    }

    @Test
    public void storageInYAML() throws Exception
    {
	storage(enable(CHILD));
    }

    @Test
    public void storageInSQLite() throws Exception
    {
	storage(enable(SQLITE));
    }

    @Test
    public void storageInMySQL() throws Exception
    {
	// Drops the tables left by earlier runs, because the same sequence expects createAccount to
	// succeed on an empty store. It needs a MySQL server reachable with these credentials.
	try(Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/miconomy", "miconomy", "miconomy"))
	{
	    connection.createStatement().execute("DROP TABLE IF EXISTS Accounts, Banks, BankPlayers, Brackets, BracketReceivers");
	}
	storage(enable(MYSQL));
    }

    /**
     * A payday every minute and a bracket every two: the bracket's minute left survives a restart.
     */
    private void timers(String config) throws Exception
    {
	// Written before enabling because createWorldConfigYML only fills in Payday when the file
	// lacks it, so these settings survive.
	Files.writeString(Paths.get("plugins/MiConomy/Worlds/world_Config.yml"), "Payday:\n  Enabled: true\n  Amount: 10\n  Interval: 1\n  Time: 1\n");
	MiConomy api = enable(config);
	World world = server.getWorlds().get(0);
	Player steve = server.player("Steve", null);
	OfflinePlayer alex = server.getOfflinePlayer("Alex");
	api.createAccount(steve, 100, world);
	api.createAccount(alex, 0, world);
	api.createBracket(steve, "Rent", 5, 2, new OfflinePlayer[] {alex}, world);
	// At 20 ticks a second, 1200 ticks is one minute. Nothing is paid at tick 1199, and the payday
	// at tick 1200 lifts Steve to 110. Alex is not online and stays at 0, and the two-minute
	// bracket has not run yet.
	server.tick(1199);
	assertEquals(100, api.getAccountBalance(steve, world), 0);
	server.tick(1);
	assertEquals(110, api.getAccountBalance(steve, world), 0);
	assertEquals(0, api.getAccountBalance(alex, world), 0);
	// Disabling lets the plugin store what is left of the bracket's interval before the next
	// server starts.
	server.disablePlugins();

	api = enable(null);
	// One more minute gives Steve 110 + 10 - 5 = 115 and gives Alex 5. This shows the bracket
	// fired after the minute that was left, not after a fresh two.
	server.tick(1200);
	assertEquals(115, api.getAccountBalance(steve, world), 0);
	assertEquals(5, api.getAccountBalance(alex, world), 0);
	server.disablePlugins();
    }

    @Test
    public void timersInYAML() throws Exception
    {
	timers(CHILD);
    }

    @Test
    public void timersInSQL() throws Exception
    {
	timers(SQLITE);
    }
}
