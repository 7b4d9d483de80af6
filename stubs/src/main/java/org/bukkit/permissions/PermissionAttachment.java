// Stand-in of Bukkit's PermissionAttachment (not the real one).
package org.bukkit.permissions;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class PermissionAttachment {
	private final Player player;
	private final Map<String, Boolean> permissions = new HashMap<>();

	public PermissionAttachment(Player player) {
		this.player = player;
	}

	public Map<String, Boolean> getPermissions() {
		return permissions;
	}

	public void setPermission(String name, boolean value) {
		permissions.put(name, value);
		player.show("permission " + name + " = " + value);
	}

	/**
	 * Always returns true here, whereas Bukkit returns false when the attachment was not attached.
	 */
	public boolean remove() {
		player.removeAttachment(this);
		return true;
	}
}
