// Stand-in for Bukkit's PlayerInventory: slots 0-35 the contents, 36-39 the armor (boots, leggings, chestplate, helmet).
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
	private ItemStack[] slots = new ItemStack[40];

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public ItemStack[] getContents() {
		return Arrays.copyOf(slots, 36);
	}

	//An empty armor slot gives an AIR stack, as the server does.
	public ItemStack[] getArmorContents() {
		ItemStack[] armor = Arrays.copyOfRange(slots, 36, 40);
		for (int i = 0; i < armor.length; i++) {
			if (armor[i] == null) {
				armor[i] = new ItemStack(0);
			}
		}
		return armor;
	}

	public void setArmorContents(ItemStack[] armor) {
		System.arraycopy(armor, 0, slots, 36, 4);
	}

	public void clear() {
		Arrays.fill(slots, 0, 36, null);
	}

	public void setBoots(ItemStack item) {
		slots[36] = item;
	}

	public void setLeggings(ItemStack item) {
		slots[37] = item;
	}

	public void setChestplate(ItemStack item) {
		slots[38] = item;
	}

	public void setHelmet(ItemStack item) {
		slots[39] = item;
	}
}
