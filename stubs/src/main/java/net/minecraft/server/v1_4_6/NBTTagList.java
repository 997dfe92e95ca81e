// Stand-in for Minecraft's NBTTagList (server build v1_4_6): a list of string tags, such as a book's pages.
package net.minecraft.server.v1_4_6;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList {
	private List<NBTTagString> list = new ArrayList<NBTTagString>();

	public void add(NBTTagString tag) {
		list.add(tag);
	}

	public int size() {
		return list.size();
	}

	public NBTTagString get(int index) {
		return list.get(index);
	}
}
