// Stand-in of Bukkit's UnsafeValues (not the real one).
package org.bukkit;

public class UnsafeValues {
	public Material getMaterialFromInternalName(String name) {
		return Material.matchMaterial(name.replaceFirst("^minecraft:", ""));
	}
}
