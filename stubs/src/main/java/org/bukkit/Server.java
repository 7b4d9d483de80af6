// Stand-in of the Minecraft server (not the real one): runs one plug-in, its commands and events.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;
import standin.Bank;

public class Server {
	public final Bank bank = new Bank();
	private final File folder;
	private final CommandSender console = new CommandSender("CONSOLE");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, String> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final UnsafeValues unsafe = new UnsafeValues();
	private JavaPlugin plugin;

	public Server(File folder) {
		this.folder = folder;
		// Each new server replaces the one that Bukkit's static methods reach, whereas Bukkit's
		// setServer throws once a server is set.
		Bukkit.server = this;
		servicesManager.register(Economy.class, bank);
	}

	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			commands.put(command.getKey(), command.getKey());
			for (Object alias : (List<Object>) command.getValue().getOrDefault("aliases", new ArrayList<>())) {
				commands.put(alias.toString(), command.getKey());
			}
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	public Player join(String name) throws Exception {
		Player player = new Player(name);
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void chat(Player player, String message) throws Exception {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		pluginManager.callEvent(event);
		// The line goes to every online player and the console, whereas Bukkit sends it only to
		// the event's recipients and skips a cancelled chat.
		broadcastMessage(String.format(event.getFormat(), player.getDisplayName(), message));
	}

	/** Slots past the open window are the player's own; a click there is a shift-click that moves the item into the window. */
	public void click(Player player, int slot) throws Exception {
		Inventory window = player.window;
		Inventory clicked = window == null || slot < 0 ? null : slot < window.getSize() ? window : player.inventory;
		int index = clicked == player.inventory ? slot - window.getSize() : slot;
		ItemStack item = clicked != null && index < clicked.getSize() ? clicked.getItem(index) : null;
		InventoryClickEvent event = new InventoryClickEvent(player, window, clicked, item);
		player.show("clicks slot " + slot);
		pluginManager.callEvent(event);
		if (item == null || event.isCancelled() || clicked != window && window.firstEmpty() < 0) {
			return;
		}
		clicked.setItem(index, null);
		if (clicked == window) {
			player.show("took the item of slot " + slot);
		} else {
			window.setItem(window.firstEmpty(), item);
			player.show("moved the item of slot " + slot + " into the window");
		}
	}

	/** The game's own commands are only shown as run; give puts one item in the player's inventory. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		String name = commands.get(words[0].toLowerCase());
		if (name == null) {
			console.sendMessage(sender.getName() + " ran /" + line);
			Material material = words.length > 2 && words[0].equals("give") ? Material.matchMaterial(words[2]) : null;
			if (material != null && players.containsKey(words[1])) {
				Inventory inventory = players.get(words[1]).inventory;
				inventory.setItem(inventory.firstEmpty(), new ItemStack(material, 1));
			}
			return true;
		}
		return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public void broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	/**
	 * The holder is dropped here, while Bukkit keeps it for getHolder.
	 */
	public Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(title, size);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public UnsafeValues getUnsafe() {
		return unsafe;
	}
}
