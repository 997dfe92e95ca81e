// Stand-in for Minecraft's Packet205ClientCommand (server build v1_4_R1): a client's command, 1 to respawn.
package net.minecraft.server.v1_4_R1;

public class Packet205ClientCommand {
	public int a;
}
