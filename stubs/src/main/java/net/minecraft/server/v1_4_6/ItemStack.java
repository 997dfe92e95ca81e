// Stand-in for Minecraft's own ItemStack (server build v1_4_6): an item with its NBT tag.
package net.minecraft.server.v1_4_6;

public class ItemStack {
	public int id;
	public int count;
	public int damage;
	private NBTTagCompound tag;

	public ItemStack(int id, int count, int damage) {
		this.id = id;
		this.count = count;
		this.damage = damage;
	}

	public NBTTagCompound getTag() {
		return tag;
	}

	public void setTag(NBTTagCompound tag) {
		this.tag = tag;
	}
}
