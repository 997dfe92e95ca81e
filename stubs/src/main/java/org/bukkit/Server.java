// Stand-in for a Minecraft 1.4 server (CraftBukkit): loads the plug-ins named on its command line, then reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.server.v1_4_6.NBTTagCompound;
import net.minecraft.server.v1_4_6.NBTTagList;
import net.minecraft.server.v1_4_6.NBTTagString;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_4_6.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_4_R1.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private Map<String, CraftPlayer> players = new HashMap<String, CraftPlayer>();
	private List<Listener> listeners = new ArrayList<Listener>();
	private Map<Integer, Runnable> tasks = new TreeMap<Integer, Runnable>();
	private Map<Integer, Long> dueTicks = new HashMap<Integer, Long>();
	private CommandSender console = new CommandSender() {
	};
	private long tick;
	private int lastTaskId;

	public static void main(String[] args) throws Exception {
		Server server = new Server(args);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
			server.console(line);
		}
		server.stop();
	}

	//Creates each plug-in by its plugin.yml, in a jar or a folder, with its data in plugins/<name>/, then enables them all.
	@SuppressWarnings("unchecked")
	public Server(String... paths) throws Exception {
		for (String path : paths) {
			URLClassLoader loader = new URLClassLoader(new URL[] { new File(path).toURI().toURL() }, Server.class.getClassLoader());
			URL description = loader.findResource("plugin.yml");
			Map<String, Object> yaml;
			try (InputStream in = description.openStream()) {
				yaml = (Map<String, Object>) new Yaml().load(in);
			}
			String name = (String) yaml.get("name");
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yaml.get("main")).newInstance();
			plugin.initialize(this, new File("plugins", name));
			plugins.put(name, plugin);
			if (yaml.get("commands") instanceof Map) {
				for (Object command : ((Map<Object, Object>) yaml.get("commands")).keySet()) {
					commands.put(command.toString(), plugin);
				}
			}
		}
		// Plug-ins are enabled in the order their paths were given, and any depend entries in
		// plugin.yml are ignored; Bukkit enables a plug-in after those it depends on.
		for (Map.Entry<String, JavaPlugin> plugin : plugins.entrySet()) {
			plugin.getValue().onEnable();
			System.out.println("Enabled " + plugin.getKey());
		}
	}

	public void stop() {
		for (JavaPlugin plugin : plugins.values()) {
			plugin.onDisable();
		}
	}

	//The server is its own plug-in manager and scheduler.
	public Server getPluginManager() {
		return this;
	}

	public Server getScheduler() {
		return this;
	}

	/**
	 * The plugin argument is ignored and handlers run in registration order; Bukkit ties each
	 * listener to its plug-in and orders handlers by priority.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * This stub matches only the exact, case-sensitive name; Bukkit's getPlayer also finds an
	 * online player by a case-insensitive name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long ticks) {
		tasks.put(++lastTaskId, task);
		dueTicks.put(lastTaskId, tick + ticks);
		return lastTaskId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
		dueTicks.remove(id);
	}

	//Calls each listener's @EventHandler method that takes this event.
	private void fire(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						// A failing handler throws out to console(), which prints it; Bukkit logs
						// the failure and goes on with the other handlers.
						throw new IllegalStateException(e.getCause());
					}
				}
			}
		}
	}

	//A dead player comes back with full health and food.
	public void respawn(CraftPlayer player) {
		if (player.dead) {
			player.dead = false;
			player.health = 20;
			player.foodLevel = 20;
			System.out.println(player.getName() + " respawned");
			fire(new PlayerRespawnEvent(player));
		}
	}

	private CraftPlayer player(String name) {
		CraftPlayer player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("No player " + name);
		}
		return player;
	}

	private ItemStack item(String[] words) {
		return player(words[1]).getInventory().getItem(Integer.parseInt(words[2]));
	}

	//Hands a typed command to the plug-in whose plugin.yml declares it.
	private void command(CommandSender sender, String[] words, int first) {
		String name = words[first].substring(1).toLowerCase();
		JavaPlugin plugin = commands.get(name);
		if (plugin == null) {
			System.out.println("Unknown command /" + name);
		} else {
			// The boolean from onCommand is ignored; Bukkit sends the command's usage from
			// plugin.yml when it returns false.
			plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, first + 1, words.length));
		}
	}

	public void console(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].startsWith("/")) {
				command(console, words, 0);
			} else if (words.length > 1 && words[1].startsWith("/")) {
				command(player(words[0]), words, 1);
			} else if (words[0].equals("join")) {
				CraftPlayer player = new CraftPlayer(this, words[1]);
				for (int i = 2; i < words.length; i++) {
					if (words[i].equals("op")) {
						player.op = true;
					} else {
						player.permissions.add(words[i]);
					}
				}
				players.put(player.getName(), player);
			} else if (words[0].equals("give")) {
				int id = Integer.parseInt(words[3]);
				if (Material.getMaterial(id) == null) {
					throw new IllegalArgumentException("Unknown item id " + id);
				}
				ItemStack item = new ItemStack(id);
				if (words.length > 4) {
					item.setAmount(Integer.parseInt(words[4]));
				}
				if (words.length > 5) {
					item.setDurability(Short.parseShort(words[5]));
				}
				player(words[1]).getInventory().setItem(Integer.parseInt(words[2]), item);
			} else if (words[0].equals("name")) {
				item(words).getItemMeta().setDisplayName(line.trim().split(" +", 4)[3]);
			} else if (words[0].equals("lore")) {
				item(words).getItemMeta().setLore(Arrays.asList(line.trim().split(" +", 4)[3].split("\\|")));
			} else if (words[0].equals("enchant")) {
				Enchantment enchantment = Enchantment.getByName(words[3]);
				if (enchantment == null) {
					throw new IllegalArgumentException("Unknown enchantment " + words[3]);
				}
				item(words).addUnsafeEnchantment(enchantment, Integer.parseInt(words[4]));
			} else if (words[0].equals("book")) {
				NBTTagCompound tag = new NBTTagCompound();
				tag.setString("title", words[3]);
				tag.setString("author", words[4]);
				NBTTagList pages = new NBTTagList();
				for (String page : words.length > 5 ? line.trim().split(" +", 6)[5].split("\\|") : new String[0]) {
					pages.add(new NBTTagString("page" + (pages.size() + 1), page));
				}
				tag.set("pages", pages);
				net.minecraft.server.v1_4_6.ItemStack book = CraftItemStack.asNMSCopy(new ItemStack(Material.WRITTEN_BOOK.getId()));
				book.setTag(tag);
				player(words[1]).getInventory().setItem(Integer.parseInt(words[2]), CraftItemStack.asBukkitCopy(book));
			} else if (words[0].equals("health")) {
				player(words[1]).health = Integer.parseInt(words[2]);
			} else if (words[0].equals("food")) {
				player(words[1]).foodLevel = Integer.parseInt(words[2]);
			} else if (words[0].equals("die")) {
				CraftPlayer player = player(words[1]);
				player.dead = true;
				player.health = 0;
				System.out.println(player.getName() + " died");
				fire(new PlayerDeathEvent(player));
			} else if (words[0].equals("respawn")) {
				respawn(player(words[1]));
			} else if (words[0].equals("wait")) {
				for (long end = tick + 20L * Integer.parseInt(words[1]); tick < end;) {
					tick++;
					for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
						//A task that ran before may have cancelled this one.
						if (tasks.containsKey(id) && dueTicks.get(id) <= tick) {
							Runnable task = tasks.get(id);
							cancelTask(id);
							task.run();
						}
					}
				}
			} else if (words[0].equals("inv")) {
				printInventory(player(words[1]).getInventory());
			} else {
				System.out.println("Unknown console line: " + line);
			}
		} catch (RuntimeException e) {
			System.out.println("Error: " + e);
		}
	}

	private void printInventory(PlayerInventory inventory) {
		for (int slot = 0; slot < 40; slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item == null) {
				continue;
			}
			String text = "slot " + slot + ": " + item.getType() + " x" + item.getAmount() + " damage " + item.getDurability();
			ItemMeta meta = item.getItemMeta();
			if (meta.getDisplayName() != null) {
				text += " name '" + meta.getDisplayName() + "'";
			}
			if (meta.getLore() != null) {
				text += " lore " + meta.getLore();
			}
			if (!item.getEnchantments().isEmpty()) {
				text += " enchantments " + item.getEnchantments();
			}
			NBTTagCompound tag = CraftItemStack.asNMSCopy(item).getTag();
			if (tag != null) {
				List<String> pages = new ArrayList<String>();
				NBTTagList list = tag.getList("pages");
				for (int i = 0; i < list.size(); i++) {
					pages.add(list.get(i).data);
				}
				text += " book '" + tag.getString("title") + "' by " + tag.getString("author") + " pages " + pages;
			}
			System.out.println(text);
		}
	}
}
