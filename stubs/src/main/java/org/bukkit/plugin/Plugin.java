// Stand-in for Bukkit's Plugin: what the server loads, by its plugin.yml.
package org.bukkit.plugin;

public interface Plugin {
}
