// Stand-in for CraftBukkit's CraftItemStack (server build v1_4_6): copies an item to and from Minecraft's own, tag included.
package org.bukkit.craftbukkit.v1_4_6.inventory;

import net.minecraft.server.v1_4_6.NBTTagCompound;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
	private NBTTagCompound tag;

	private CraftItemStack(int id) {
		super(id);
	}

	public static net.minecraft.server.v1_4_6.ItemStack asNMSCopy(ItemStack item) {
		net.minecraft.server.v1_4_6.ItemStack copy = new net.minecraft.server.v1_4_6.ItemStack(item.getTypeId(), item.getAmount(), item.getDurability());
		// The tag is shared here rather than cloned as CraftBukkit does, and a plain stack's meta
		// never reaches it.
		if (item instanceof CraftItemStack) {
			copy.setTag(((CraftItemStack) item).tag);
		}
		return copy;
	}

	public static ItemStack asBukkitCopy(net.minecraft.server.v1_4_6.ItemStack original) {
		CraftItemStack copy = new CraftItemStack(original.id);
		copy.setAmount(original.count);
		copy.setDurability((short) original.damage);
		copy.tag = original.getTag();
		return copy;
	}
}
