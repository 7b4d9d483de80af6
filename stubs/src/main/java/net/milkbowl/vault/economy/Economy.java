// Stand-in of Vault's Economy (not the real one).
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	boolean has(OfflinePlayer player, double amount);

	/** Takes the amount when the player has it, and tells whether it did. */
	boolean withdrawPlayer(OfflinePlayer player, double amount);
}
