// Stand-in for PermissionsEx's PermissionUser: a user and the permissions PermissionsEx keeps for it.
package ru.tehkode.permissions;

import java.util.List;

public class PermissionUser {
	private List<String> permissions;

	public PermissionUser(List<String> permissions) {
		this.permissions = permissions;
	}

	/**
	 * Only exact nodes match in this stub; PermissionsEx also resolves wildcards and groups.
	 */
	public boolean has(String permission) {
		return permissions.contains(permission);
	}
}
