// Console of the stand-in server (not a real Minecraft server): java -jar server.jar PLUGIN.jar
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;

public class Console {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("run"));
		server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] words = line.split(" ", 3);
			try {
				// Unlike a real server console, this reads join, chat, as, click and pay as test
				// actions; other lines run as console commands.
				switch (words[0]) {
					case "join":
						server.join(words[1]);
						break;
					case "chat":
						server.chat(server.getPlayer(words[1]), words[2]);
						break;
					case "as":
						server.dispatchCommand(server.getPlayer(words[1]), words[2]);
						break;
					case "click":
						server.click(server.getPlayer(words[1]), Integer.parseInt(words[2]));
						break;
					case "pay":
						server.bank.deposit(words[1], Double.parseDouble(words[2]));
						break;
					default:
						server.dispatchCommand(server.getConsoleSender(), line);
				}
			} catch (Exception e) {
				System.out.println("[Server] " + (e.getCause() != null ? e.getCause() : e));
			}
		}
		server.stop();
	}
}
