// Stand-in of Bukkit's Plugin (not the real one).
package org.bukkit.plugin;

public interface Plugin {
	void onEnable();

	void onDisable();
}
