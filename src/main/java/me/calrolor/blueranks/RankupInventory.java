/*
 * Builds a one-row confirmation menu for buying the next rank and turns clicks on it into a call
 * to Main.PlayerRankUp. newInventory fills four confirm items, a central info item and four cancel
 * items, using materials named in config.yml. It stores the confirm and info materials in fields
 * that invClick later compares clicked items against. Because one listener instance holds these
 * fields, they reflect the most recent menu opened by any player.
 */
package me.calrolor.blueranks;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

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
import org.bukkit.plugin.Plugin;

public class RankupInventory implements Listener {

    Plugin plugin = Main.getPlugin(Main.class);
    /**
     * Set on each newInventory call and read by invClick; null until the first menu is opened.
     */
    Material confirmMaterial;
    Material infoMaterial;

    public void newInventory(Player player, Group g) {

        // The gray @# … #@ wrapping is what invClick recognises. %groupname% and %groupprice% in
        // the configured title are replaced with the target group's values.
        Inventory inv = player.getServer().createInventory(null, 9, ChatColor.GRAY + "@# " + ChatColor.WHITE + Main.getConfigString("rankUpInventoryName").replaceAll("%groupname%", g.displayName).replaceAll("%groupprice%", g.price + "") + ChatColor.GRAY + " #@");

        String confirmS = Main.getConfigString("rankUpInventoryConfirmBlock");
        // Tries the Bukkit material name first and falls back to the server's internal name, as
        // Group does for icons.
        confirmMaterial = Material.matchMaterial(confirmS);
        if (confirmMaterial == null) {
            confirmMaterial = Bukkit.getUnsafe().getMaterialFromInternalName(confirmS);
        }

        ItemStack confirm = new ItemStack(confirmMaterial, 1);
        ItemMeta confirmMeta = confirm.getItemMeta();
        confirmMeta.setDisplayName(Main.getConfigString("rankUpInventoryConfirm"));
        confirm.setItemMeta(confirmMeta);

        String cancelS = Main.getConfigString("rankUpInventoryCancelBlock");
        Material cancelMaterial = Material.matchMaterial(cancelS);
        if (cancelMaterial == null) {
            cancelMaterial = Bukkit.getUnsafe().getMaterialFromInternalName(cancelS);
        }

        ItemStack cancel = new ItemStack(cancelMaterial, 1);
        ItemMeta cancelMeta = cancel.getItemMeta();
        cancelMeta.setDisplayName(Main.getConfigString("rankUpInventoryCancel"));
        cancel.setItemMeta(cancelMeta);

        String infoS = Main.getConfigString("rankUpInventoryInfoBlock");
        infoMaterial = Material.matchMaterial(infoS);
        if (infoMaterial == null) {
            infoMaterial = Bukkit.getUnsafe().getMaterialFromInternalName(infoS);
        }

        ItemStack rankInfo = new ItemStack(infoMaterial, 1);
        ItemMeta rankInfoMeta = rankInfo.getItemMeta();
        rankInfoMeta.setDisplayName(g.displayName);
        List<String> lore = new ArrayList<String>();
        // The price is rounded to at most two decimals, and each permission the rank grants
        // follows as its own plain lore line.
        lore.add(ChatColor.RED + new DecimalFormat("#.##").format(g.price) + "$");
        lore.addAll(g.permissions);
        rankInfoMeta.setLore(lore);

        rankInfo.setItemMeta(rankInfoMeta);

        // Fills the 9-slot row: slots 0-3 confirm, slot 4 info, slots 5-8 cancel.
        ItemStack[] items = {confirm, confirm, confirm, confirm, rankInfo, cancel, cancel, cancel, cancel};
        inv.setContents(items);

        player.openInventory(inv);
    }


    @EventHandler
    public void invClick(InventoryClickEvent e) {

        Player player = (Player) e.getWhoClicked();
        // getClickedInventory is the inventory actually clicked. A click outside any inventory
        // gives null and is ignored, and clicks in the player's own inventory fail the title test.
        Inventory inv = e.getClickedInventory();
        if (inv == null) {
            return;
        }

        if (inv.getName().startsWith(ChatColor.GRAY + "@#") && inv.getName().endsWith("#@")) {
            e.setCancelled(true);
            // Any item other than the info item closes the menu. Confirm also attempts the
            // rank-up, which reads the player's current rank rather than the group shown, so it
            // buys whatever rank comes next at the moment of the click.
            if (!(e.getCurrentItem().getType() == infoMaterial)) {
                player.closeInventory();
            }
            if (e.getCurrentItem().getType() == confirmMaterial) {
                Main.PlayerRankUp(player);
            }
        }

    }
}
