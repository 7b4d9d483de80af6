// Stand-in of Bukkit's OfflinePlayer (not the real one).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();
}
