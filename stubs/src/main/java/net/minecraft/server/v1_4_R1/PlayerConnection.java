// Stand-in for Minecraft's PlayerConnection (server build v1_4_R1): takes the packets that a player's client sends.
package net.minecraft.server.v1_4_R1;

import org.bukkit.craftbukkit.v1_4_R1.entity.CraftPlayer;

public class PlayerConnection {
	private CraftPlayer player;

	public PlayerConnection(CraftPlayer player) {
		this.player = player;
	}

	//Client command 1 asks for a respawn.
	public void a(Packet205ClientCommand packet) {
		if (packet.a == 1) {
			player.getServer().respawn(player);
		}
	}
}
