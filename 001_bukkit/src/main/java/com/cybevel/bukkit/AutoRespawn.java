/*
 * Automatically respawns dead players after a configurable number of seconds. On death,
 * onPlayerDeath schedules a ForceRespawn task on the main thread and stores its task id under the
 * player's name. If the player respawns by hand first, onPlayerRespawn cancels that task. The
 * delay is read from the config or written to it in onEnable, can be changed with the respawntime
 * command, and is saved in onDisable.
 */
package com.cybevel.bukkit;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_4_R1.Packet205ClientCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_4_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class AutoRespawn extends JavaPlugin implements Listener
{
	private PermissionsEx permissions;
	/**
	 * Maps each player name to the scheduler task id of that player's pending forced respawn. A
	 * second death before respawning replaces the stored id.
	 */
	private Map<String,Integer> forceRespawn;
	/**
	 * Respawn delay in seconds, 3 unless the config or the command sets another value.
	 */
	private int delay;
	
	public AutoRespawn() {
		forceRespawn = new HashMap<String,Integer>();
		delay = 3;
	}
	
	public void onEnable()
	{
		getServer().getPluginManager().registerEvents(this, this);
		// A config without a delay key gets the current default written back, so an admin has a
		// value to edit.
		if(getConfig().contains("delay")) {
			delay = getConfig().getInt("delay");
		} else {
			getConfig().set("delay",delay);
			saveConfig();
		}
		Plugin permissionsPlugin = getServer().getPluginManager().getPlugin("PermissionsEx");
		// Without PermissionsEx, permissions stays null and onCommand falls back to Bukkit's own
		// permission check.
		if(permissions == null) {
			if(permissionsPlugin != null) {
				permissions = (PermissionsEx)permissionsPlugin;
				System.out.println("PermissionsEx has been enabled!");
			} else {
				System.out.println("Permissions could not be found!");
			}
		}
	}
	
	public void onDisable()
	{
		getConfig().set("delay",delay);
		saveConfig();
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event)
	{
		Player player = event.getEntity();
		String playerName = player.getName();
		// The scheduler counts ticks at 20 per second, so a delay of 3 runs the task after 60
		// ticks. A changed delay applies only to later deaths.
		forceRespawn.put(playerName, getServer().getScheduler().scheduleSyncDelayedTask(this, new ForceRespawn(playerName,this),20L*delay));
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event)
	{
		Player player = event.getPlayer();
		String playerName = player.getName();
		if(forceRespawn.containsKey(playerName)) {
			// Stops the forced respawn for a player who respawned on their own before the delay
			// ran out.
			getServer().getScheduler().cancelTask(forceRespawn.get(playerName));
		}
	}
	
	class ForceRespawn implements Runnable
	{
		private AutoRespawn plugin;
		private String playerName;
		public ForceRespawn(String playerName, AutoRespawn plugin) {
			this.playerName = playerName;
			this.plugin = plugin;
		}

		@Override
		public void run() {
			Player player = plugin.getServer().getPlayer(playerName);
			// The player may have logged out or already respawned when the task runs, and then
			// nothing is sent.
			if(player != null && player.isDead()) {
				// Client command 1 requests a respawn on the player's behalf
				Packet205ClientCommand packet = new Packet205ClientCommand();
				packet.a = 1;
				((CraftPlayer)player).getHandle().playerConnection.a(packet);
				if(plugin.forceRespawn.containsKey(playerName)) 
					plugin.forceRespawn.remove(playerName);
			}
		}
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player player = null;
		if(sender instanceof Player) {
			player = (Player)sender;
		}
		String commandName = command.getName();
		if(commandName.equalsIgnoreCase("respawntime")) {
			if(args.length == 1) {
				boolean hasPerms = false;
				// Senders that are not players, such as the console, are always allowed.
				if(player == null) {
					hasPerms = true;
				}
				if(permissions != null) {
					if(player != null && PermissionsEx.getUser(player).has("autorespawn.delay")) {
						hasPerms = true;
					}
				} else {
					if(player != null && player.hasPermission("autorespawn.delay")) {
						hasPerms = true;
					}
				}
				if(hasPerms) {
					try {
						// A non-numeric argument throws here and is caught below, so the old delay
						// stays.
						delay = Integer.parseInt(args[0]);
						if(player != null) {
							player.sendMessage(ChatColor.RED + "The respawn delay has been set to " + delay);
						} else {
							System.out.println("The respawn delay has been set to " + delay);
						}
					} catch (Exception e) {
						if(player != null) {
							player.sendMessage(ChatColor.RED + "This command only accepts numbers as arguments!");
						} else {
							System.out.println("This command only accepts numbers as arguments!");
						}
					}
				} else {
					if(player != null) {
						player.sendMessage(ChatColor.RED + "You do not have permissions to use this command!");
					} else {
						System.out.println("You do not have permissions to use this command!");
					}
				}
			} else {
				if(player != null) {
					player.sendMessage(ChatColor.RED + "The correct usage of this command is /respawntime [seconds]");
				}
			}
		}
		// Returning true keeps Bukkit from printing its own usage text. A wrong argument count
		// replies only to players.
		return true;
	}
}
