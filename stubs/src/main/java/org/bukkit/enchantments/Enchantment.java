// Stand-in for Bukkit's Enchantment: a handful of enchantments under their Bukkit names.
package org.bukkit.enchantments;

public enum Enchantment {
	PROTECTION_ENVIRONMENTAL, THORNS, DAMAGE_ALL, KNOCKBACK, FIRE_ASPECT, DIG_SPEED, SILK_TOUCH, DURABILITY;

	public String getName() {
		return name();
	}

	public static Enchantment getByName(String name) {
		for (Enchantment enchantment : values()) {
			if (enchantment.name().equals(name)) {
				return enchantment;
			}
		}
		return null;
	}
}
