// Stand-in for Bukkit's ChatColor: the colours the plug-ins use, written as Minecraft's colour codes.
package org.bukkit;

public enum ChatColor
{
	BLUE('9'), GREEN('a'), RED('c'), GOLD('6'), AQUA('b');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
