// Stand-in of Bukkit's Player (not the real one): keeps and prints what it is sent.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class Player extends CommandSender implements OfflinePlayer {
	public Inventory window;
	public final Inventory inventory = new Inventory("Inventory", 36);
	private final List<PermissionAttachment> attachments = new ArrayList<>();

	public Player(String name) {
		super(name);
	}

	public UUID getUniqueId() {
		// Hashes the name alone, so equal names give equal ids; Bukkit uses the account id, or
		// "OfflinePlayer:" plus the name when offline.
		return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8));
	}

	public String getDisplayName() {
		return getName();
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PermissionAttachment addAttachment(Plugin plugin) {
		PermissionAttachment attachment = new PermissionAttachment(this);
		attachments.add(attachment);
		return attachment;
	}

	public void removeAttachment(PermissionAttachment attachment) {
		attachments.remove(attachment);
		show("permissions removed " + attachment.getPermissions().keySet());
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only attachments count here, whereas Bukkit also applies op status and plugin.yml
		// permission defaults.
		for (PermissionAttachment attachment : attachments) {
			if (Boolean.TRUE.equals(attachment.getPermissions().get(permission))) {
				return true;
			}
		}
		return false;
	}

	public void openInventory(Inventory inventory) {
		window = inventory;
		show("window " + inventory.getName());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				show("  " + slot + ": " + item.getType() + " " + item.getItemMeta().getDisplayName()
						+ (item.getItemMeta().getLore() == null ? "" : " " + item.getItemMeta().getLore()));
			}
		}
	}

	public void closeInventory() {
		window = null;
		show("window closed");
	}
}
