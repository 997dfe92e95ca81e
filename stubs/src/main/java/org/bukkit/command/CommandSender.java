// Stand-in for Bukkit's CommandSender: who typed a command, a player or the console.
package org.bukkit.command;

/**
 * Bukkit's CommandSender declares sendMessage and permission checks; this one declares none.
 */
public interface CommandSender {
}
