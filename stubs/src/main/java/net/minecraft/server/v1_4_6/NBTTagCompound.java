// Stand-in for Minecraft's NBTTagCompound (server build v1_4_6): named strings and lists.
package net.minecraft.server.v1_4_6;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
	private Map<String, Object> tags = new HashMap<String, Object>();

	public void setString(String name, String value) {
		tags.put(name, value);
	}

	public String getString(String name) {
		return tags.containsKey(name) ? (String) tags.get(name) : "";
	}

	public void set(String name, NBTTagList list) {
		tags.put(name, list);
	}

	public NBTTagList getList(String name) {
		return tags.containsKey(name) ? (NBTTagList) tags.get(name) : new NBTTagList();
	}
}
