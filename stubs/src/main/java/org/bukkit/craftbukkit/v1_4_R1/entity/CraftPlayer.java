// Stand-in for CraftBukkit's CraftPlayer (server build v1_4_R1): the server's player.
package org.bukkit.craftbukkit.v1_4_R1.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.v1_4_R1.EntityPlayer;
import net.minecraft.server.v1_4_R1.PlayerConnection;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer implements Player {
	private Server server;
	private String name;
	private EntityPlayer handle = new EntityPlayer();
	private PlayerInventory inventory = new PlayerInventory();
	public boolean op;
	public Set<String> permissions = new HashSet<String>();
	public int health = 20;
	public int foodLevel = 20;
	public boolean dead;

	public CraftPlayer(Server server, String name) {
		this.server = server;
		this.name = name;
		handle.playerConnection = new PlayerConnection(this);
	}

	public Server getServer() {
		return server;
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	public String getName() {
		return name;
	}

	/**
	 * This goes to standard output as name, colon, message, not to the player's client.
	 */
	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}

	/**
	 * Here ops pass every check; Bukkit refuses an op any node declared with default false.
	 */
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public boolean isOp() {
		return op;
	}

	public int getHealth() {
		return health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public boolean isDead() {
		return dead;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}
}
