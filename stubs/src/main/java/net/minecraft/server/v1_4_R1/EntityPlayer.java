// Stand-in for Minecraft's EntityPlayer (server build v1_4_R1): a player's connection.
package net.minecraft.server.v1_4_R1;

public class EntityPlayer {
	public PlayerConnection playerConnection;
}
