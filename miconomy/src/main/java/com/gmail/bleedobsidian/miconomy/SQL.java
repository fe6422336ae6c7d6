/*
 * Opens one JDBC connection, to MySQL or to SQLite, and runs every statement through it with
 * positional values. A connect method must run first; after that, checkDB creates any missing
 * tables, and update and query serve the API_SQL calls until close. A failed connect leaves the
 * connection unset, so later statements fail in prepare, are logged, and come back as false or an
 * empty list instead of throwing.
 */
package com.gmail.bleedobsidian.miconomy;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The database connection, MySQL or SQLite. Both use the same tables and statements.
 */
public class SQL
{
    private Main main;
    private Config Config;
    private Connection connection;

    public SQL(Main main, Config config)
    {
	this.main = main;
	Config = config;
    }

    public void MySQL_Connect()
    {
	// Builds a JDBC URL of the form host:port/database from the Config values.
	connect("jdbc:mysql://" + Config.MySQL_Host + ":" + Config.MySQL_Port + "/" + Config.MySQL_Database, Config.MySQL_Username, Config.MySQL_Password);
    }

    public void SQLite_Connect()
    {
	// SQLite is reached through a file path and takes no credentials.
	connect("jdbc:sqlite:" + Config.SQLite_Database, null, null);
    }

    private void connect(String url, String username, String password)
    {
	try
	{
	    // When this throws, the failure is only logged, and every later statement then fails with
	    // "Not connected".
	    connection = DriverManager.getConnection(url, username, password);
	}
	catch(SQLException e)
	{
	    main.getLogger().severe("Could not connect to the database: " + e.getMessage());
	}
    }

    /**
     * Null when connecting failed.
     */
    public Connection getConnection()
    {
	return connection;
    }

    public void MySQL_checkDB()
    {
	checkDB();
    }

    public void SQLite_checkDB()
    {
	checkDB();
    }

    /**
     * The MySQL and SQLite paths share these statements. Owner and Open are stored as INT, with 1
     * meaning true, and `Interval` is backquoted because it is a MySQL keyword.
     */
    private void checkDB()
    {
	update("CREATE TABLE IF NOT EXISTS Accounts (World VARCHAR(255), Player VARCHAR(255), Balance DOUBLE)");
	update("CREATE TABLE IF NOT EXISTS Banks (Name VARCHAR(255), Balance DOUBLE, Open INT)");
	update("CREATE TABLE IF NOT EXISTS BankPlayers (Bank VARCHAR(255), Player VARCHAR(255), Owner INT)");
	update("CREATE TABLE IF NOT EXISTS Brackets (World VARCHAR(255), Owner VARCHAR(255), Name VARCHAR(255), Amount DOUBLE, `Interval` INT, Time INT)");
	update("CREATE TABLE IF NOT EXISTS BracketReceivers (World VARCHAR(255), Owner VARCHAR(255), Name VARCHAR(255), Player VARCHAR(255))");
    }

    public void MySQL_optimize()
    {
	update("OPTIMIZE TABLE Accounts, Banks, BankPlayers, Brackets, BracketReceivers");
    }

    public void MySQL_Close()
    {
	close();
    }

    public void SQLite_Close()
    {
	close();
    }

    private void close()
    {
	try
	{
	    // Skipped when connecting failed, so closing after a failed connect logs no error.
	    if(connection != null)
	    {
		connection.close();
	    }
	}
	catch(SQLException e)
	{
	    main.getLogger().severe("Could not close the database: " + e.getMessage());
	}
    }

    private PreparedStatement prepare(String sql, Object[] values) throws SQLException
    {
	if(connection == null)
	{
	    throw new SQLException("Not connected");
	}
	PreparedStatement statement = connection.prepareStatement(sql);
	// JDBC numbers placeholders from 1, so the value at index v fills the placeholder v + 1.
	for(int v = 0; v < values.length; v++)
	{
	    statement.setObject(v + 1, values[v]);
	}
	return statement;
    }

    /**
     * Runs a statement with its values; false, with the error logged, when it fails.
     */
    public boolean update(String sql, Object... values)
    {
	// try-with-resources closes the statement on success and on failure alike.
	try(PreparedStatement statement = prepare(sql, values))
	{
	    statement.execute();
	    return true;
	}
	catch(SQLException e)
	{
	    main.getLogger().severe("Database error: " + e.getMessage());
	    return false;
	}
    }

    /**
     * The first column of every row that a query with its values gives.
     */
    public ArrayList<String> query(String sql, Object... values)
    {
	ArrayList<String> column = new ArrayList<String>();
	// On an error the rows read so far are returned, which API_SQL then treats as a missing or
	// empty record.
	try(PreparedStatement statement = prepare(sql, values); ResultSet result = statement.executeQuery())
	{
	    while(result.next())
	    {
		column.add(result.getString(1));
	    }
	}
	catch(SQLException e)
	{
	    main.getLogger().severe("Database error: " + e.getMessage());
	}
	return column;
    }
}
