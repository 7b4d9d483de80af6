/*
 * Shows every rank in a read-only chest menu: one item per group in index order, named with the
 * group's display name and priced in the lore. The click handler cancels clicks whenever the open
 * inventory's title carries the gray #@ … @# markers.
 */
package me.calrolor.blueranks;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RanksInventory implements Listener {

	public void newInventory(Player player) {

		// Rounds up to whole rows of 9, so 10 groups give ceil(10/9)*9 = 18 slots.
		int size = (int) (Math.ceil(Main.groups.length * 1f / 9f) * 9);
		Inventory inv = player.getServer().createInventory(null, size, ChatColor.GRAY + "#@ "
				+ Main.getConfigString("ranksInventoryName") + ChatColor.GRAY + " @#");
		
		
		String defaultS = Main.getConfigString("ranksInventoryDefaultBlock");
		Material defaultMaterial = Material.matchMaterial(defaultS);
		if (defaultMaterial == null) {
			defaultMaterial = Bukkit.getUnsafe().getMaterialFromInternalName(defaultS);
		}

		Group[] groups = Main.groups;

		for (int i = 0; i < groups.length; i++) {
			// Groups without a usable block fall back to the configured default material.
			ItemStack item = new ItemStack((groups[i].listMaterial != null ? groups[i].listMaterial : defaultMaterial), 1);
			ItemMeta itemMeta = item.getItemMeta();
			itemMeta.setDisplayName(groups[i].displayName);
			itemMeta.setLore(Arrays.asList(ChatColor.RED + "" + groups[i].price + "$"));
			item.setItemMeta(itemMeta);
			inv.setItem(i, item);
		}
		player.openInventory(inv);
	}

	@EventHandler
	public void invClick(InventoryClickEvent e) {
		Inventory inv = e.getInventory();
		if (inv == null) {
			return;
		}

		// These markers identify this menu; the rankup menu uses the reversed @# … #@, so neither
		// handler matches the other's menu. getInventory is the menu itself, so clicks in the
		// player's own inventory below it are cancelled too.
		if (inv.getName().startsWith(ChatColor.GRAY + "#@") && inv.getName().endsWith("@#")) {
			e.setCancelled(true);
		}

	}

}
