// Stand-in for the PermissionsEx plug-in: its users' permissions, read from its config.yml as users: NAME: permissions: [NODE, ...].
package ru.tehkode.permissions.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx extends JavaPlugin {
	private static PermissionsEx instance;

	public PermissionsEx() {
		instance = this;
	}

	public static PermissionUser getUser(Player player) {
		// Only the user's own config list is read; group permissions are ignored.
		return new PermissionUser(instance.getConfig().getStringList("users." + player.getName() + ".permissions"));
	}
}
