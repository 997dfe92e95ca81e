// Stand-in for Bukkit's Material: a handful of items with their Minecraft 1.4 ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIRT(3), DIAMOND_SWORD(276), DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313),
	WRITTEN_BOOK(387);

	private int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
