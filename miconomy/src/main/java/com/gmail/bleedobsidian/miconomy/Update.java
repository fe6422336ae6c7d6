package com.gmail.bleedobsidian.miconomy;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads the newest version from the plugin's files feed on dev.bukkit, or from the feed at the
 * system property miconomy.update.url.
 */
public class Update
{
    /**
     * The text after the last " v" in the title of the feed's first item, "MiConomy v1.3" giving
     * "1.3". When the feed can't be read, the version given, so that nothing is announced.
     */
    public String getLatestVersion(String version)
    {
	try
	{
	    // Only the feed's first item is read; a feed without items makes item null, and the
	    // exception that follows is caught below.
	    Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(System.getProperty("miconomy.update.url", "https://dev.bukkit.org/server-mods/miconomy/files.rss")).getElementsByTagName("item").item(0);
	    String title = item.getElementsByTagName("title").item(0).getTextContent();
	    // A title without " v" gives lastIndexOf -1, so this returns the title from its second
	    // character on.
	    return title.substring(title.lastIndexOf(" v") + 2);
	}
	catch(Exception e)
	{
	    return version;
	}
    }
}
