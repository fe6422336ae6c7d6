// Stand-in for Bukkit's FileConfiguration: a YAML file's values with defaults and a header, written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection
{
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private String header;
	private boolean copyDefaults;

	public FileConfiguration(Map<String, Object> map)
	{
		super(map);
	}

	// A missing path reads as its default.
	@Override
	public Object get(String path)
	{
		Object value = super.get(path);
		// Only a default added under this exact path is found, so a section such as main reads
		// null here, while Bukkit's defaults form sections.
		return value == null ? defaults.get(path) : value;
	}

	public void addDefault(String path, Object value)
	{
		defaults.put(path, value);
	}

	// The options are kept on the configuration itself.
	public FileConfiguration options()
	{
		return this;
	}

	public FileConfiguration header(String header)
	{
		this.header = header;
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults)
	{
		this.copyDefaults = copyDefaults;
		return this;
	}

	public void save(File file) throws IOException
	{
		for(String path : defaults.keySet())
		{
			if(copyDefaults && super.get(path) == null)
			{
				set(path, defaults.get(path));
			}
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), (header == null ? "" : "# " + header.replace("\n", "\n# ") + "\n") + new Yaml(options).dump(map));
	}
}
