// Stand-in for Bukkit's YamlConfiguration: loads a YAML file, or nothing when it is missing.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
	public YamlConfiguration(Map<String, Object> map)
	{
		super(map);
	}

	public static YamlConfiguration loadConfiguration(File file)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		try(Reader reader = new FileReader(file))
		{
			// Malformed YAML throws here; Bukkit logs it instead.
			Map<String, Object> loaded = new Yaml().load(reader);
			if(loaded != null)
			{
				map.putAll(loaded);
			}
		}
		catch(IOException e)
		{
			// A missing file reads as empty, as on a real server.
		}
		return new YamlConfiguration(map);
	}
}
