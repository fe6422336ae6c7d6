// Stand-in for Bukkit's ConfigurationSection: values under dotted paths in nested maps.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection
{
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map)
	{
		this.map = map;
	}

	@SuppressWarnings("unchecked")
	public Object get(String path)
	{
		Object value = map;
		for(String key : path.split("\\."))
		{
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value;
	}

	// A null value removes the path.
	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for(int k = 0; k < keys.length - 1; k++)
		{
			if(!(section.get(keys[k]) instanceof Map))
			{
				section.put(keys[k], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[k]);
		}
		if(value == null)
		{
			section.remove(keys[keys.length - 1]);
		}
		else
		{
			section.put(keys[keys.length - 1], value);
		}
	}

	public boolean contains(String path)
	{
		return get(path) != null;
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path)
	{
		return get(path) instanceof Number ? ((Number) get(path)).intValue() : 0;
	}

	public double getDouble(String path)
	{
		return get(path) instanceof Number ? ((Number) get(path)).doubleValue() : 0;
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<String>();
		if(get(path) instanceof List)
		{
			for(Object value : (List<?>) get(path))
			{
				list.add(String.valueOf(value));
			}
		}
		return list;
	}

	/**
	 * The deep flag is ignored and only top-level keys come back, whereas Bukkit with deep set to
	 * true also lists every nested path.
	 */
	public Set<String> getKeys(boolean deep)
	{
		return new LinkedHashSet<String>(map.keySet());
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path)
	{
		return get(path) instanceof Map ? new ConfigurationSection((Map<String, Object>) get(path)) : null;
	}
}
