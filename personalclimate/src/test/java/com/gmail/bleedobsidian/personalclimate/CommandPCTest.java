/*
 * Runs the PersonalClimate /pc command through the stub Server, checking per-player time and
 * weather, the usage and error messages, permissions, and the console refusal. said dispatches a
 * line and returns the last message the player got, with colour codes removed.
 */
package com.gmail.bleedobsidian.personalclimate;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.WeatherType;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class CommandPCTest {

	/**
	 * JUnit creates a new instance for each test method, so every test gets its own server and its
	 * own plugin.
	 */
	Server server = new Server();
	Player steve;

	@Before
	public void enable() throws Exception {
		server.loadPlugins();
		// Steve joins in world with null permissions, which the stub Player treats as holding
		// every permission.
		steve = server.player("Steve", null);
	}

	// The last message the player was told, without colours.
	String said(Player player, String line) {
		server.dispatchCommand(player, line);
		return player.messages.get(player.messages.size() - 1).replaceAll("\u00a7.", "");
	}

	@Test
	public void setTime() {
		// Named times are fixed, not relative: night is 18000 and day is 6000. A number is used as
		// the tick value itself.
		said(steve, "pc set time night");
		assertEquals(18000, steve.getPlayerTime());
		assertFalse(steve.isPlayerTimeRelative());
		said(steve, "pc set time day");
		assertEquals(6000, steve.getPlayerTime());
		said(steve, "pc set time 1000");
		assertEquals(1000, steve.getPlayerTime());
		// A bad name and a missing argument both leave the earlier 1000 in place.
		assertEquals("[PersonalClimate] Unkown time: noon", said(steve, "pc set time noon"));
		assertTrue(said(steve, "pc set time").startsWith("[PersonalClimate] Usage: /pc set"));
		assertEquals(1000, steve.getPlayerTime());

		// Alex is built directly and holds only the weather permission, so the time command is
		// refused and his time stays relative.
		Player alex = new Player("Alex", server.getWorlds().get(0), Arrays.asList("personalclimate.pc.set.weather"));
		assertEquals("[PersonalClimate] You don't have permission to use this command.", said(alex, "pc set time day"));
		assertTrue(alex.isPlayerTimeRelative());
	}

	@Test
	public void setWeatherAndReset() {
		said(steve, "pc set weather downfall");
		assertEquals(WeatherType.DOWNFALL, steve.getPlayerWeather());
		said(steve, "pc set weather clear");
		assertEquals(WeatherType.CLEAR, steve.getPlayerWeather());
		assertEquals("[PersonalClimate] Unkown weather: snow", said(steve, "pc set weather snow"));
		said(steve, "pc set time night");

		// Resetting time makes it relative again, and resetting weather clears it to null.
		assertEquals("[PersonalClimate] Your time is now synced back with the server.", said(steve, "pc reset time"));
		assertTrue(steve.isPlayerTimeRelative());
		said(steve, "pc reset weather");
		assertNull(steve.getPlayerWeather());
		assertEquals("[PersonalClimate] Usage: /pc reset [time/weather]", said(steve, "pc reset time now"));
	}

	@Test
	public void helpAndOtherCommands() {
		assertEquals("[PersonalClimate] --------------------------------", said(steve, "pc help"));
		// The help text is seven messages, and the dashed line is the last of them. The count is
		// exact only because this Steve is new to the test.
		assertEquals(7, steve.messages.size());
		assertEquals("[PersonalClimate] Invalid Command. See /pc help", said(steve, "pc"));
		// weather is not a subcommand, so the stub PluginCommand answers with the usage line.
		assertEquals("/pc [set|reset|help]", said(steve, "pc weather"));

		List<String> console = new ArrayList<String>();
		server.dispatchCommand(console::add, "pc set time day");
		// The console message is expected to end with a trailing space.
		assertTrue(console.get(0).endsWith("You must be a player to use this command. "));
	}
}
