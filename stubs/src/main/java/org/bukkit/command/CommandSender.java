// Stand-in of Bukkit's CommandSender (not the real one): here the console, with every permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
	public final List<String> messages = new ArrayList<>();
	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return true;
	}

	public void sendMessage(String message) {
		messages.add(message);
		show(message);
	}

	public void show(String line) {
		System.out.println("[" + name + "] " + line);
	}
}
