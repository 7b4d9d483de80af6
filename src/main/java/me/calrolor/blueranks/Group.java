/*
 * Holds one rank read from ranks.yml: its colour-translated name, price, granted permissions,
 * console commands run on reaching it, its index in Main.groups and an optional menu icon.
 */
package me.calrolor.blueranks;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;

public class Group {
    public String displayName;
    public double price;
    public List<String> permissions;
    public List<String> commands;
    public int id;
    public Material listMaterial;

    public Group(String displayName, double price, List<String> permissions, List<String> commands, int id, String listMaterial) {
        this.displayName = ChatColor.translateAlternateColorCodes('&', displayName);
        this.price = price;
        this.permissions = permissions;
        this.commands = commands;
        this.id = id;

        // An empty block name means no icon, so RanksInventory falls back to its configured
        // default. A name that neither lookup recognises also leaves the field null.
        if (!listMaterial.isEmpty()) {
            this.listMaterial = Material.matchMaterial(listMaterial);
            if (this.listMaterial == null) {
                this.listMaterial = Bukkit.getUnsafe().getMaterialFromInternalName(listMaterial);
            }
        } else {
            this.listMaterial = null;
        }
    }
}
