// Stand-in for Bukkit's Player: the members the plug-ins call.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String permission);

	boolean isOp();

	int getHealth();

	int getFoodLevel();

	boolean isDead();

	PlayerInventory getInventory();
}
