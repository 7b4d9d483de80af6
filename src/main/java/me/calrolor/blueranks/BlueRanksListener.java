/*
 * Ties chat and join events to Main's static rank data: chat lines get the sender's rank prefix,
 * and joining players are either registered at rank 0 or have their rank permissions rebuilt.
 */
package me.calrolor.blueranks;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class BlueRanksListener implements Listener {
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        Group group = Main.GetPlayerGroup(e.getPlayer());
        if (group != null) {
            // The two %s placeholders stay for the name and message; the rank name goes before
            // them and white resets the colour.
            e.setFormat(group.displayName + ChatColor.WHITE + " %s : %s");
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        if (!Main.hasUser(e.getPlayer().getUniqueId())) {
            Main.RegisterUser(e.getPlayer());
        } else {
            Main.PermissionCheck(e.getPlayer());
        }
    }
}
