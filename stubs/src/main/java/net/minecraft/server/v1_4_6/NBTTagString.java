// Stand-in for Minecraft's NBTTagString (server build v1_4_6): a named string.
package net.minecraft.server.v1_4_6;

public class NBTTagString {
	public String data;

	/**
	 * The name is dropped here, unlike Minecraft, which keeps it on the tag.
	 */
	public NBTTagString(String name, String data) {
		this.data = data;
	}
}
