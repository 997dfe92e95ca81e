// Stand-in for Bukkit's ConfigurationSection: values at dotted paths in nested maps, as read from YAML.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
	private Map<String, Object> values;

	public ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}

	/**
	 * The deep flag is ignored and the live backing map is returned, so changing it changes this
	 * section; Bukkit returns a new map.
	 */
	public Map<String, Object> getValues(boolean deep) {
		return values;
	}

	//The map that holds the last key of a path, made on the way when asked to.
	private Map<String, Object> parent(String[] keys, boolean make) {
		Map<String, Object> map = values;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = map.get(keys[i]);
			if (!(child instanceof Map)) {
				if (!make) {
					return null;
				}
				child = new LinkedHashMap<String, Object>();
				map.put(keys[i], child);
			}
			map = (Map<String, Object>) child;
		}
		return map;
	}

	public Object get(String path) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = parent(keys, false);
		return map == null ? null : map.get(keys[keys.length - 1]);
	}

	//A null value removes the path.
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = parent(keys, value != null);
		if (value != null) {
			map.put(keys[keys.length - 1], value);
		} else if (map != null) {
			map.remove(keys[keys.length - 1]);
		}
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<Object>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	/**
	 * The deep flag is ignored, so only top-level keys come back; Bukkit with deep true also lists
	 * nested paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}
}
