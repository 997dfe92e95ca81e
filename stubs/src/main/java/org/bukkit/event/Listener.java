// Stand-in for Bukkit's Listener: an object whose @EventHandler methods the server calls.
package org.bukkit.event;

public interface Listener {
}
