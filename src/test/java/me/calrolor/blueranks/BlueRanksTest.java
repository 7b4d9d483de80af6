/*
 * Runs the BlueRanks plug-in end to end. Each test gets a fresh server over an empty temporary
 * folder, then acts through joins, chat, window clicks and command lines. It checks the YAML files
 * on disk, permissions, windows and messages. The helpers read and write those files directly, so
 * an edit reaches the plug-in only after a console "br reload" or a stop and start.
 */
package me.calrolor.blueranks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each test runs the plug-in in the stand-in server of stubs/, as its console does. */
public class BlueRanksTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private File data;

	@Before
	public void start() throws Exception {
		// The newest server is the one that Bukkit's static methods reach.
		server = new Server(folder.getRoot());
		server.load(getClass().getClassLoader());
		// Matches the name in plugin.yml, because load places the data folder at plugins/<name>.
		data = new File(folder.getRoot(), "plugins/BlueRanks");
	}

	/**
	 * Reads from disk on each call; a missing file gives an empty configuration.
	 */
	private YamlConfiguration yaml(String name) {
		return YamlConfiguration.loadConfiguration(new File(data, name));
	}

	/**
	 * The running plug-in keeps its loaded copy until a reload or restart.
	 */
	private void edit(String name, String path, Object value) throws Exception {
		YamlConfiguration file = yaml(name);
		file.set(path, value);
		file.save(new File(data, name));
	}

	/**
	 * The key is an id made from the name alone, so a Player built by name before joining hits the
	 * same entry; a missing entry reads as 0.
	 */
	private int rank(Player player) {
		return yaml("users.yml").getInt("users." + player.getUniqueId() + ".rank");
	}

	private String console(String line) {
		server.dispatchCommand(server.getConsoleSender(), line);
		return last(server.getConsoleSender().messages);
	}

	private static String last(List<String> messages) {
		return messages.get(messages.size() - 1);
	}

	@Test
	public void enablingWritesTheDefaultFiles() {
		assertTrue(new File(data, "config.yml").exists() && new File(data, "users.yml").exists());
		YamlConfiguration ranks = yaml("ranks.yml");
		assertEquals("&6[Dirt]", ranks.getString("ranks.0.name"));
		assertEquals(0, ranks.getDouble("ranks.0.price"), 0);
		assertEquals(150, ranks.getDouble("ranks.1.price"), 0);
		assertEquals(Arrays.asList("give %player% diamond 5"), ranks.getList("ranks.1.commands"));
		// The & codes in ranks.yml come back as section-sign colours, and the listing ends with
		// the highest rank.
		assertEquals("1: \u00a7a[Stone]", console("ranks"));
	}

	@Test
	public void joinRegistersAtRankZeroAndGrantsTheRankAndAllBelow() throws Exception {
		Player alice = server.join("Alice");
		assertEquals(0, rank(alice));
		assertTrue(alice.hasPermission("blueranks.rankup") && alice.hasPermission("blueranks.ranks"));

		edit("ranks.yml", "ranks.1.permissions", Arrays.asList("stone.mine"));
		// Bob's entry exists before he ever joins; restarting over the same folder makes the new
		// plug-in instance read it.
		edit("users.yml", "users." + new Player("Bob").getUniqueId() + ".rank", 1);
		server.stop();
		start();
		Player bob = server.join("Bob");
		assertTrue(bob.hasPermission("stone.mine") && bob.hasPermission("blueranks.ranks"));
		assertFalse(server.join("Carol").hasPermission("stone.mine"));
	}

	@Test
	public void chatIsPrefixedWithTheRank() throws Exception {
		Player alice = server.join("Alice");
		server.chat(alice, "hi");
		assertEquals("\u00a76[Dirt]\u00a7f Alice : hi", last(alice.messages));
	}

	@Test
	public void ranksShowsAWindowToPlayersAndAListToTheConsole() throws Exception {
		Player alice = server.join("Alice");
		// Rank 0 now grants only blueranks.rankup, so Bob, who joins after the reload, may not
		// open the ranks window, while Alice still can.
		edit("ranks.yml", "ranks.0.permissions", Arrays.asList("blueranks.rankup"));
		// An unknown block name shows as paper, as the assertion on slot 1 shows.
		edit("ranks.yml", "ranks.1.block", "no_such_block");
		console("br reload");
		server.dispatchCommand(alice, "ranks");
		Inventory window = alice.window;
		assertEquals(Material.DIRT, window.getItem(0).getType());
		assertEquals("\u00a76[Dirt]", window.getItem(0).getItemMeta().getDisplayName());
		assertEquals(Material.PAPER, window.getItem(1).getType());
		assertEquals(Arrays.asList("\u00a7c150.0$"), window.getItem(1).getItemMeta().getLore());

		// This is a live list, so after the next command its last three entries are the full
		// listing.
		List<String> lines = server.getConsoleSender().messages;
		console("ranks");
		assertEquals(Arrays.asList("\u00a79Ranks:", "0: \u00a76[Dirt]", "1: \u00a7a[Stone]"), lines.subList(lines.size() - 3, lines.size()));

		Player bob = server.join("Bob");
		server.dispatchCommand(bob, "ranks");
		assertEquals("\u00a7cYou do not have permission to do that.", last(bob.messages));
		assertNull(bob.window);
	}

	@Test
	public void aClickInTheRanksWindowIsCancelled() throws Exception {
		Player alice = server.join("Alice");
		console("give Alice stone 1");
		server.dispatchCommand(alice, "ranks");
		server.click(alice, 0);
		// If the window has nine slots, slot 9 is a shift-click on Alice's stone; both clicks are
		// cancelled, so neither item moves.
		server.click(alice, 9);
		assertNotNull(alice.window.getItem(0));
		assertNotNull(alice.inventory.getItem(0));
	}

	@Test
	public void rankupOpensTheConfirmWindowUntilTheLastRank() throws Exception {
		Player alice = server.join("Alice");
		server.dispatchCommand(alice, "rankup");
		Inventory window = alice.window;
		// The title prints the price as 150.0, while the lore in slot 4 prints 150$.
		assertTrue(window.getName().contains("\u00a7a[Stone] for 150.0$"));
		assertEquals("\u00a7aConfirm", window.getItem(3).getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("\u00a7c150$"), window.getItem(4).getItemMeta().getLore());
		assertEquals(Material.REDSTONE_BLOCK, window.getItem(5).getType());

		console("br set Alice 1");
		server.dispatchCommand(alice, "rankup");
		assertEquals("\u00a79You already have the last rank.", last(alice.messages));
	}

	@Test
	public void theRankupWindowPaysAndRanksUpOnlyWithEnoughMoney() throws Exception {
		edit("ranks.yml", "ranks.1.permissions", Arrays.asList("stone.mine"));
		edit("config.yml", "rankUpInventoryConfirmBlock", "stone");
		console("br reload");
		Player alice = server.join("Alice");
		server.dispatchCommand(alice, "rankup");
		// Slot 4 does not buy, so the window stays open; slot 0 then tries to pay 150 from a
		// balance of 0, fails and closes it.
		server.click(alice, 4);
		assertNotNull(alice.window);
		server.click(alice, 0);
		assertEquals("\u00a7cYou need 150$ to rank up.", last(alice.messages));
		assertNull(alice.window);

		server.bank.deposit("Alice", 200);
		server.dispatchCommand(alice, "rankup");
		server.click(alice, 5);
		assertNull(alice.window);
		assertEquals(0, rank(alice));
		server.dispatchCommand(alice, "rankup");
		server.click(alice, 0);
		assertEquals(50, server.bank.balance("Alice"), 0);
		assertEquals(1, rank(alice));
		// Rank 1's command, with %player% filled in, runs as the console; give is not a plug-in
		// command, so it is only logged.
		assertTrue(server.getConsoleSender().messages.contains("CONSOLE ran /give Alice diamond 5"));
		assertTrue(alice.hasPermission("stone.mine"));
		assertTrue(alice.messages.contains("\u00a7aYou are now \u00a7a[Stone]\u00a7a!"));
		assertEquals("\u00a79Alice ranked up to \u00a7a[Stone]\u00a79!", last(alice.messages));
	}

	@Test
	public void branksHelpsReloadsAndSetsRanks() throws Exception {
		console("branks");
		assertTrue(server.getConsoleSender().messages.contains("\u00a7a- BlueRanks 0.1 -"));

		edit("ranks.yml", "ranks.1.name", "&b[Iron]");
		edit("ranks.yml", "ranks.1.permissions", Arrays.asList("stone.mine"));
		console("br reload");
		assertEquals("1: \u00a7b[Iron]", console("ranks"));

		Player alice = server.join("Alice");
		console("br set Alice 1");
		assertEquals(1, rank(alice));
		console("br set Alice 0");
		assertFalse(alice.hasPermission("stone.mine"));
		// These are the failures: an unknown player, a rank that is not a number, and too few
		// arguments.
		assertEquals("\u00a7cCan't find player", console("br set Nobody 1"));
		assertEquals("\u00a7cRank has to be between 0-1", console("br set Alice one"));
		assertEquals("\u00a7c/branks set <Player> <groupID>", console("branks set Alice"));
	}
}
