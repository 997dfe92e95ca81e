// Stand-in for Bukkit's ChatColor: the chat colour codes that the plug-ins use.
package org.bukkit;

/**
 * Plain strings here; in Bukkit these are enum constants whose toString gives the same codes.
 */
public class ChatColor {
	public static final String RED = "\u00A7c";
	public static final String GOLD = "\u00A76";
}
