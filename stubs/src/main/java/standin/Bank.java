// Stand-in economy provider (not a real economy plug-in): a balance for each player, from 0.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.OfflinePlayer;

public class Bank implements Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public double balance(String name) {
		return balances.getOrDefault(name, 0d);
	}

	public void deposit(String name, double amount) {
		balances.put(name, balance(name) + amount);
		System.out.println("[Economy] " + name + " has " + balance(name));
	}

	public boolean has(OfflinePlayer player, double amount) {
		return balance(player.getName()) >= amount;
	}

	/**
	 * Returns a boolean, whereas Vault's withdrawPlayer returns an EconomyResponse.
	 */
	public boolean withdrawPlayer(OfflinePlayer player, double amount) {
		if (!has(player, amount)) {
			return false;
		}
		deposit(player.getName(), -amount);
		return true;
	}
}
