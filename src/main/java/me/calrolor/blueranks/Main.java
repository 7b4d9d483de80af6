/*
 * Plugin entry point that keeps every rank and user record in static state shared by the listener
 * and both menus. On enable it loads or creates users.yml and ranks.yml, builds the groups array
 * from ranks.yml with the array index as rank id, registers listeners and syncs players already
 * online. A user's rank is stored as an integer index under users.<uuid>.rank; setting it saves
 * the file, runs that rank's commands and rebuilds a permission attachment covering that rank and
 * every lower one. Rank-up withdraws the next rank's price through the Vault economy, and the
 * /ranks, /rankup and /branks commands take their messages from config.yml.
 */
package me.calrolor.blueranks;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Indexed by rank id, with groups[i].id == i, so rank order is array order and a rank-up
     * always moves from index i to i + 1.
     */
    public static Group[] groups;
    /**
     * Loaded users.yml; the presence of users.<uuid> marks a registered player, and
     * users.<uuid>.rank holds the group index.
     */
    public static FileConfiguration users;
    public static File usersFile;
    public static Economy economy;
    public static FileConfiguration ranks;
    public static File ranksFile;
    /**
     * Set first in onEnable; the static helpers use it for config access and as the owner of
     * permission attachments, so they can only run after enable.
     */
    public static Main Instance;
    /**
     * One attachment per player UUID, replaced on every PermissionCheck so that grants from a
     * previous rank disappear.
     */
    public static HashMap<UUID, PermissionAttachment> playerPermissions = new HashMap<>();

    /**
     * Created once in onEnable and also registered as listeners, so the rankup menu's material
     * fields persist between openings.
     */
    RankupInventory ruInventory;
    RanksInventory ranksInventory;

    /**
     * Makes sure both YAML files exist, loads them, adds two sample ranks only when ranks.yml was
     * just created, then writes both back. LoadGroups depends on this having produced a ranks
     * section.
     */
    public void basicLoad() {
        usersFile = new File(this.getDataFolder(), "users.yml");
        if (!usersFile.exists()) {
            try {
                usersFile.createNewFile();
                Bukkit.getServer().getConsoleSender().sendMessage("Creating new user file");
            } catch (Exception e) {
            }
        }

        // Recorded before loading, because afterwards a freshly created empty file and an existing
        // empty file cannot be told apart.
        boolean createdRanksFile = false;

        ranksFile = new File(this.getDataFolder(), "ranks.yml");
        if (!ranksFile.exists()) {
            createdRanksFile = true;
            try {
                ranksFile.createNewFile();

            } catch (Exception e) {
            }
        }
        ranks = YamlConfiguration.loadConfiguration(ranksFile);
        users = YamlConfiguration.loadConfiguration(usersFile);
        // With copyDefaults off, saving writes only the values actually set rather than any
        // defaults.
        ranks.options().copyDefaults(false);
        users.options().copyDefaults(false);

        if (createdRanksFile) {
            createGroupFile();
        }
        // Saving here persists the sample ranks if they were just generated; for existing files it
        // rewrites what was loaded.
        saveGroupConfig();
        saveUserConfig();
        loadEnchantments();
    }

    public static void loadEnchantments() {
    }

    /**
     * Rebuilds the player's attachment from the current rank down to rank 0. For rank 2 the loop
     * visits groups 2, 1 and 0 and sets every permission listed on them. The old attachment is
     * removed first so that a demotion loses the higher ranks' permissions. Permissions the player
     * already holds, from elsewhere or from a group visited earlier in the loop, are not set
     * again. An unregistered player, or one without a rank entry, keeps whatever attachment they
     * had.
     */
    public static void PermissionCheck(Player p) {


        if (hasUser(p.getUniqueId())) {
            Group playerGroup = GetPlayerGroup(p);
            if (playerGroup != null) {
                // Grant the permissions of this group and every lower group
                if (playerPermissions.containsKey(p.getUniqueId())) {
                    playerPermissions.get(p.getUniqueId()).remove();
                }
                PermissionAttachment attachment = p.addAttachment(Instance);
                playerPermissions.put(p.getUniqueId(), attachment);
                for (int i = playerGroup.id; i >= 0; i--) {
                    if (i >= 0 && i < groups.length) {
                        for (String perm : groups[i].permissions) {
                            if (!p.hasPermission(perm)) {
                                attachment.setPermission(perm, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes two sample ranks into the in-memory ranks config, and basicLoad then saves them. Rank
     * 0 is free and grants the /rankup and /ranks permissions. Rank 1 costs 150, has no
     * permissions or block, and runs a give command with %player% filled in by PlayerSetGroup.
     */
    public void createGroupFile() {
        ranks.set("ranks.0.name", "&6[Dirt]");
        ranks.set("ranks.0.price", 0d);
        ranks.set("ranks.0.permissions", Arrays.asList("blueranks.rankup", "blueranks.ranks"));
        ranks.set("ranks.0.block", "dirt");


        ranks.set("ranks.1.name", "&a[Stone]");
        ranks.set("ranks.1.price", 150d);
        ranks.set("ranks.1.commands", Arrays.asList("give %player% diamond 5"));
    }

    @Override
    public void onEnable() {
        // Must come before basicLoad and the player sync, since RegisterUser and PermissionCheck
        // read Instance. economy stays null when no Vault provider is registered.
        Instance = this;
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        basicLoad();
        LoadGroups();
        // Copies the bundled config.yml only if none exists; every message read by getConfigString
        // comes from that file.
        saveDefaultConfig();

        ruInventory = new RankupInventory();
        ranksInventory = new RanksInventory();

        BlueRanksListener listener = new BlueRanksListener();

        getServer().getPluginManager().registerEvents(listener, this);
        getServer().getPluginManager().registerEvents(ruInventory, this);
        getServer().getPluginManager().registerEvents(ranksInventory, this);

        // Covers players already online when the plugin enables, applying the same
        // register-or-refresh choice as onPlayerJoin.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!hasUser(player.getUniqueId())) {
                RegisterUser(player);
            } else {
                PermissionCheck(player);
            }
        }
    }

    /**
     * Sizes the array by the number of child keys under ranks, then reads ranks.0 through
     * ranks.(n-1) by number, so the keys must be consecutive integers starting at 0. Missing
     * permissions or commands become empty lists, a missing block becomes an empty string (a null
     * icon in Group), and a missing price reads as 0.
     */
    public static void LoadGroups() {
        int number = ranks.getConfigurationSection("ranks").getKeys(false).size();
        groups = new Group[number];
        for (int i = 0; i < number; i++) {
            String rankString = "ranks." + i;

            List<String> permissions = new ArrayList<>();
            if (ranks.contains(rankString + ".permissions")) {
                permissions = (List<String>) ranks.getList(rankString + ".permissions");
            }

            List<String> commands = new ArrayList<>();
            if (ranks.contains(rankString + ".commands")) {
                commands = (List<String>) ranks.getList(rankString + ".commands");
            }

            String blockS = "";
            if (ranks.contains(rankString + ".block")) {
                blockS = ranks.getString(rankString + ".block");
            }

            groups[i] = new Group(ranks.getString(rankString + ".name"),
                    ranks.getDouble(rankString + ".price"),
                    permissions, commands, i, blockS);
        }
    }

    /**
     * Creates the record at rank 0 with the player's current name and saves it straight away, then
     * grants rank 0's permissions. Because it bypasses PlayerSetGroup, rank 0's commands are not
     * run.
     */
    public static void RegisterUser(Player player) {

        Instance.getServer().getConsoleSender().sendMessage("Registered new user");
        users.set("users." + player.getUniqueId().toString() + ".lastname", player.getName());

        users.set("users." + player.getUniqueId().toString() + ".rank", 0);

        saveUserConfig();
        PermissionCheck(player);
    }

    /**
     * Uses the stored rank number directly as an index into groups, and returns null only when the
     * player has no rank entry.
     */
    public static Group GetPlayerGroup(Player player) {
        if (users.contains("users." + player.getUniqueId().toString() + ".rank")) {
            return groups[users.getInt("users." + player.getUniqueId().toString() + ".rank")];
        } else {
            return null;
        }
    }

    /**
     * Does nothing for unregistered players or indexes outside 0..groups.length-1. Otherwise it
     * saves the new rank, runs each of the target group's commands from the console with the
     * placeholders filled in, then refreshes permissions. With the sample rank 1 and player Alex,
     * "give %player% diamond 5" runs as "give Alex diamond 5". The commands run on every call,
     * even when the player already holds that rank.
     */
    public static boolean PlayerSetGroup(Player player, int group) {
        if (hasUser(player.getUniqueId())) {
            if (group < groups.length && group >= 0) {
                users.set("users." + player.getUniqueId().toString() + ".rank", group);
                saveUserConfig();
                for (String s : groups[group].commands) {
                    Bukkit.getServer()
                            .dispatchCommand(Bukkit.getConsoleSender(),
                                    s.replaceAll("%player%", player.getName())
                                            .replaceAll("%groupname%", groups[group].displayName)
                                            .replaceAll("%groupid%", groups[group].id + "")
                                            .replaceAll("%groupprice%", groups[group].price + ""));
                }
                PermissionCheck(player);
            }
        }
        return false;
    }

    /**
     * Moves a registered player up one rank if they can pay. At the last rank (id == groups.length
     * - 1) nothing happens. The price is withdrawn before PlayerSetGroup, so the new rank's
     * commands run only after payment. Returns true only for a completed rank-up; when funds are
     * short the player gets a message and false is returned.
     */
    public static boolean PlayerRankUp(Player player) {
        if (hasUser(player.getUniqueId())) {
            Group group = GetPlayerGroup(player);
            if (group.id < groups.length - 1) {
                Group nextGroup = groups[group.id + 1];
                if (economy.has(player, nextGroup.price)) {
                    economy.withdrawPlayer(player, nextGroup.price);
                    PlayerSetGroup(player, group.id + 1);

                    player.sendMessage(getConfigString("rankUpSuccessful").replaceAll("%groupname%", nextGroup.displayName));
                    Bukkit.broadcastMessage(getConfigString("rankUpBroadcast")
                            .replace("%player%", player.getDisplayName())
                            .replaceAll("%groupname%", nextGroup.displayName));
                    return true;
                } else {
                    player.sendMessage(getConfigString("rankUpNotEnoughMoney")
                            .replaceAll("%nextgroupprice%",
                                    new DecimalFormat("#.##").format(nextGroup.price)));
                }
            }
        }
        return false;
    }

    public static String getConfigString(String path) {
        // Converts &-style colour codes in the config message into Bukkit colour codes.
        return ChatColor.translateAlternateColorCodes('&', Instance.getConfig().getString(path));
    }

    /**
     * The command blocks are checked one after another rather than as alternatives, and the single
     * return is true, so Bukkit never prints the command's usage line.
     */
    public boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {
        if (command.getName().equalsIgnoreCase("ranks")) {
            if (!sender.hasPermission("blueranks.ranks") && !sender.hasPermission("blueranks.admin")) {
                sender.sendMessage(getConfigString("noPermission"));
            } else {
                // Only players get the chest menu; the console always receives the text list.
                if (getConfig().getBoolean("useRanksInventory") && sender instanceof Player) {
                    ranksInventory.newInventory((Player) sender);
                } else {
                    sender.sendMessage(getConfigString("ranksListHeading"));
                    for (int i = 0; i < groups.length; i++) {
                        sender.sendMessage(i + ": " + groups[i].displayName);
                    }
                }
            }
        }
        if (command.getName().equalsIgnoreCase("rankup")) {
            if (!sender.hasPermission("blueranks.rankup") && !sender.hasPermission("blueranks.admin")) {
                sender.sendMessage(getConfigString("noPermission"));
            } else {
                if (sender instanceof Player) {
                    Player player = (Player) sender;
                    // Players without a record get no response.
                    if (hasUser(player.getUniqueId())) {
                        Group g = GetPlayerGroup(player);
                        // At the final rank no menu opens. Otherwise the menu shows the next
                        // group, and payment happens only when its confirm item is clicked.
                        if (g.id < groups.length - 1) {
                            ruInventory.newInventory(player, groups[g.id + 1]);
                        } else {
                            sender.sendMessage(getConfigString("rankUpEndRank"));
                        }
                    }
                }
            }
        }
        if (args.length == 0 && command.getName().equalsIgnoreCase("branks")) {
            if (!sender.hasPermission("blueranks.admin") && !sender.hasPermission("blueranks.reload") && !sender.hasPermission("blueranks.set")) {
                sender.sendMessage(getConfigString("noPermission"));
            } else {
                sender.sendMessage(ChatColor.GREEN + "- BlueRanks 0.1 -");
                sender.sendMessage(ChatColor.BLUE + "/br reload  --> Reload the config");
                sender.sendMessage(ChatColor.BLUE + "/br set <Player> <Group>  --> Set a players group");
                sender.sendMessage(ChatColor.GREEN + "-----------------");
            }
        }

        if (args.length == 1 && command.getName().equalsIgnoreCase("branks") && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("blueranks.reload") && !sender.hasPermission("blueranks.admin")) {
                sender.sendMessage(getConfigString("noPermission"));
            } else {

                // Rereads both files from disk, replacing any in-memory changes, and rebuilds
                // groups. Existing attachments keep the old permissions until that player's next
                // PermissionCheck.
                ranksFile = new File(this.getDataFolder(), "ranks.yml");
                usersFile = new File(this.getDataFolder(), "users.yml");
                if (ranksFile.exists()) {
                    ranks = YamlConfiguration.loadConfiguration(ranksFile);
                }
                if (usersFile.exists()) {
                    users = YamlConfiguration.loadConfiguration(usersFile);
                }
                reloadConfig();
                LoadGroups();
                sender.sendMessage(ChatColor.BLUE + "BlueRanks Reload Complete");
            }
        }
        if (args.length == 3) {
            if (command.getName().equalsIgnoreCase("branks") && args[0].equalsIgnoreCase("set")) {
                if (!sender.hasPermission("blueranks.setrank") && !sender.hasPermission("blueranks.admin")) {
                    sender.sendMessage(getConfigString("noPermission"));
                } else {
                    Player p = null;
                    int rank;
                    try {
                        p = Bukkit.getPlayer(args[1]);
                        rank = Integer.parseInt(args[2]);
                        if (rank < 0 || rank >= groups.length) {
                            throw new IndexOutOfBoundsException();
                        }
                        PlayerSetGroup(p, rank);
                    } catch (Exception e) {
                        if (p == null) {
                            sender.sendMessage(ChatColor.RED + "Can't find player");
                        } else {
                            sender.sendMessage(ChatColor.RED + "Rank has to be between 0-" + (groups.length - 1));
                        }
                    }
                }
            }
        } else if (args.length > 0 && args[0].equalsIgnoreCase("set")) {
            if (!sender.hasPermission("blueranks.setrank") && !sender.hasPermission("blueranks.admin")) {
                sender.sendMessage(getConfigString("noPermission"));
            } else {
                sender.sendMessage(ChatColor.RED + "/branks set <Player> <groupID>");
            }
        }
        return true;
    }

    public static void saveGroupConfig() {
        try {
            // Writes the in-memory ranks config to ranks.yml; a failure is ignored.
            ranks.save(ranksFile);
        } catch (Exception e) {
        }
    }

    public static void saveUserConfig() {
        try {
            // Writes users.yml; a failure only prints the stack trace, leaving the in-memory
            // change in place.
            users.save(usersFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasUser(UUID uniqueID) {
        // A player counts as registered once users.<uuid> exists, whatever it contains.
        return users.contains("users." + uniqueID.toString());
    }

    @Override
    public void onDisable() {
    }
}
