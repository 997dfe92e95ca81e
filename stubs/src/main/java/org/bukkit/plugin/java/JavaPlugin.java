// Stand-in for Bukkit's JavaPlugin: a plug-in's main class, its server, and its config.yml in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File configFile;
	private ConfigurationSection config;

	//Called by the server once it has created the plug-in.
	public void initialize(Server server, File dataFolder) {
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	/**
	 * No defaults from the jar's config.yml apply, unlike Bukkit's getConfig, so a missing key
	 * reads as null or 0.
	 */
	public ConfigurationSection getConfig() {
		if (config == null) {
			Object values = null;
			try {
				if (configFile.exists()) {
					values = new Yaml().load(new String(Files.readAllBytes(configFile.toPath()), "UTF-8"));
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			config = new ConfigurationSection(keysAsText(values instanceof Map ? (Map<?, ?>) values : new LinkedHashMap<String, Object>()));
		}
		return config;
	}

	//YAML reads a key such as 0 as a number: the paths name it as text.
	private static Map<String, Object> keysAsText(Map<?, ?> map) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			values.put(String.valueOf(entry.getKey()), value instanceof Map ? keysAsText((Map<?, ?>) value) : value);
		}
		return values;
	}

	public void saveConfig() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		configFile.getParentFile().mkdirs();
		try {
			Files.write(configFile.toPath(), new Yaml(options).dump(getConfig().getValues(false)).getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	//Writes the config.yml that the plug-in's jar holds, where there is none yet.
	public void saveDefaultConfig() {
		configFile.getParentFile().mkdirs();
		try {
			if (!configFile.exists()) {
				Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
