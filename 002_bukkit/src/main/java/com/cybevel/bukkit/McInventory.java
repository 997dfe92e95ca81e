package com.cybevel.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_4_6.NBTTagCompound;
import net.minecraft.server.v1_4_6.NBTTagList;
import net.minecraft.server.v1_4_6.NBTTagString;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_4_6.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Numeric item ids (getTypeId, getId, new ItemStack(int)) are used throughout, so deprecation
 * warnings are silenced for the whole class.
 */
@SuppressWarnings("deprecation")
public class McInventory extends JavaPlugin {

	public void onEnable() {
		//Write the default config, whose empty inventories section the first save needs.
		saveDefaultConfig();
	}

	/**
	 * Replaces the player's armor and all 36 content slots with the saved inventory. Every
	 * contents slot 0 to 35 is expected to have an id, since saving writes one for each slot, with
	 * "null" marking an empty one.
	 */
	public void loadInventories(Player player, String invName) {
		//Check to see if said inventory exists.
		if (!getConfig().contains("inventories." + invName)) {
			// Returning before anything is cleared leaves the player's current items untouched
			// when the name is unknown.
			return;
		}
		//Start by setting all the armor slots as null.
		player.getInventory().setArmorContents(new ItemStack[player.getInventory().getArmorContents().length]);
		//Clear all the content slots.
		player.getInventory().clear();
		//Check to see if there is any armor to set.
		if (getConfig().contains("inventories." + invName + ".armor")) {
			//Get the names of all the slots that have armor.
			Set<String> armor = getConfig().getConfigurationSection("inventories." + invName + ".armor").getKeys(false);
			for (String type : armor) {
				//Define the ItemStack variables.
				int id = this.getConfig().getInt("inventories." + invName + ".armor." + type + ".id");
				// Damage is saved as a short, read back as a string and parsed into a Short.
				short damage = new Short(this.getConfig().getString("inventories." + invName + ".armor." + type + ".damage"));
				ItemStack item = new ItemStack(id);
				item.setDurability(damage);
				//Check for item enchantments.
				if (this.getConfig().contains("inventories." + invName + ".armor." + type + ".enchants")) {
					//Get all the enchants.
					List<String> enchants = this.getConfig().getStringList("inventories." + invName + ".armor." + type + ".enchants");
					// Each entry has the form NAME:level, as written by saveInventories, for
					// example "DURABILITY:3". The name goes to Enchantment.getByName and the level
					// is parsed as an integer.
					for (String enchant : enchants) {
						//Split up the string by the ':' character.
						String[] split = enchant.split(":");
						//Enchant the item stack, this will force enchantments.
						item.addUnsafeEnchantment(Enchantment.getByName(split[0]), new Integer(split[1]));
					}
				}
				//See if the item has a custom name.
				if (this.getConfig().contains("inventories." + invName + ".armor." + type + ".name")) {
					//Get the name.
					String newName = this.getConfig().getString("inventories." + invName + ".armor." + type + ".name");
					//Define the item meta.
					ItemMeta meta = item.getItemMeta();
					//Set the name.
					meta.setDisplayName(newName);
					//Set the item meta.
					item.setItemMeta(meta);
				}
				//See if the item has a custom lore.
				if (this.getConfig().contains("inventories." + invName + ".armor." + type + ".lore")) {
					//Get the lore as a list.
					List<String> lore = this.getConfig().getStringList("inventories." + invName + ".armor." + type + ".lore");
					//Define the item meta.
					ItemMeta meta = item.getItemMeta();
					//Set the lore.
					meta.setLore(lore);
					//Set the item meta.
					item.setItemMeta(meta);
				}
				//Set the ItemStack to it's corresponding ArmorSlot.
				if (type.equalsIgnoreCase("helmet")) {
					// These keys must match the ones written by saveInventories ("helmet",
					// "chest", "legs", "boots"). Any other key is read but never placed.
					player.getInventory().setHelmet(item);
				} else if (type.equalsIgnoreCase("chest")) {
					player.getInventory().setChestplate(item);
				} else if (type.equalsIgnoreCase("legs")) {
					player.getInventory().setLeggings(item);
				} else if (type.equalsIgnoreCase("boots")) {
					player.getInventory().setBoots(item);
				}
			}
		}
		//Now go ahead and start on the, 'normal,' slots.
		for (int i = 0; i <= 35; i++) {

			//Get the id string.
			String tempId = this.getConfig().getString("inventories." + invName + ".contents." + i + ".id");

			//Check if the number isn't null. (The way saving works is any missing slot leaves an 'null')
			if (!tempId.equalsIgnoreCase("null")) {
				//Convert the id string to a number.
				int id = new Integer(tempId);
				//Check to see if the item is a written book. (These are handled differently)
				if (id == Material.WRITTEN_BOOK.getId()) {
					//Define the title, author, and pages.
					String title = this.getConfig().getString("inventories." + invName + ".contents." + i + ".title");
					// Title and author are only used when pages is non-empty.
					String author = this.getConfig().getString("inventories." + invName + ".contents." + i + ".author");
					List<String> pages = this.getConfig().getStringList("inventories." + invName + ".contents." + i + ".pages");
					//Define a temporary ItemStack, which will be used to create the real thing.
					ItemStack item = new ItemStack(id);
					//Check to see if the pages isn't empty, no idea why it would be when it's saved.
					if (!pages.isEmpty()) {
						//Get the NMS ItemStack.
						net.minecraft.server.v1_4_6.ItemStack nmsItemStack = CraftItemStack.asNMSCopy(item);
						//Make a new tag.
						NBTTagCompound nbttc = new NBTTagCompound();
						//Set the title and author.
						nbttc.setString("title", title);
						// The tag is built on an NMS copy, and the result is converted back, so
						// the page list is attached without going through ItemMeta.
						nbttc.setString("author", author);
						//Define a new tag list.
						NBTTagList nbttaglist = new NBTTagList();
						//Cycle through every page so we can add it to the tag list.
						for (int p = 1; p <= pages.size(); p++) {
							//Add the page data label followed by the string of data.
							nbttaglist.add(new NBTTagString("page" + p, pages.get(p - 1)));
						}
						//List all the pages.
						nbttc.set("pages", nbttaglist);
						//Set the NBTTag compound.
						nmsItemStack.setTag(nbttc);
						//Set the ItemStack.
						player.getInventory().setItem(i, CraftItemStack.asBukkitCopy(nmsItemStack));
						//Continue on, there is nothing else we want to do here.
						continue;
					}
				}

				//Define our item stack data.
				int amount = this.getConfig().getInt("inventories." + invName + ".contents." + i + ".amount", 1);
				// Missing damage reads as 0. A written book saved with no pages also reaches here
				// and becomes a plain item with amount 1 unless an amount was stored.
				short dur = (short) this.getConfig().getInt("inventories." + invName + ".contents." + i + ".damage");

				//Define our item stack.
				ItemStack item = new ItemStack(id);
				item.setDurability(dur);
				item.setAmount(amount);

				//See if the item has a custom name.
				if (this.getConfig().contains("inventories." + invName + ".contents." + i + ".name")) {
					//Get the name.
					String newName = this.getConfig().getString("inventories." + invName + ".contents." + i + ".name");
					//Define the item meta.
					ItemMeta meta = item.getItemMeta();
					//Set the name.
					meta.setDisplayName(newName);
					//Set the item meta.
					item.setItemMeta(meta);
				}

				//See if the item has a custom lore.
				if (this.getConfig().contains("inventories." + invName + ".contents." + i + ".lore")) {
					//Get the lore as a list.
					List<String> lore = this.getConfig().getStringList("inventories." + invName + ".contents." + i + ".lore");
					//Define the item meta.
					ItemMeta meta = item.getItemMeta();
					//Set the lore.
					meta.setLore(lore);
					//Set the item meta.
					item.setItemMeta(meta);
				}

				//Check for item enchantments.
				if (this.getConfig().contains("inventories." + invName + ".contents." + i + ".enchants")) {
					//Get all the enchants.
					List<String> enchants = this.getConfig().getStringList("inventories." + invName + ".contents." + i + ".enchants");
					// Same NAME:level format as the armor enchantments. Unsafe adding lets levels
					// above the normal maximum be restored.
					for (String enchant : enchants) {
						//Split up the string by the ':' character.
						String[] split = enchant.split(":");
						//Enchant the item stack, this will force enchantments.
						item.addUnsafeEnchantment(Enchantment.getByName(split[0]), new Integer(split[1]));
					}
				}

				//Set the item to the player's inventory.
				player.getInventory().setItem(i, item);

			}

		}
	}

	/**
	 * Wipes the previous entry for invName first, so keys such as lore or enchants from an older
	 * save can't survive into the new one. This relies on the "inventories" section from the
	 * default config existing.
	 */
	public void saveInventories(String invName, PlayerInventory inv) {
		//Get all the previously used inventory contents, we need them!
		ItemStack[] armor = inv.getArmorContents();
		ItemStack[] contents = inv.getContents();
		//Reset all the information for this specific inventory by setting it to null.
		this.getConfig().getConfigurationSection("inventories").set(invName, null);
		//Define the variable we'll need to stored the specific armor slot type.
		String type;
		// The armor slot key comes from the material name. For example DIAMOND_CHESTPLATE becomes
		// "diamond_chestplate", which contains "chestplate" and is stored under "chest". Anything
		// else is skipped.
		for (ItemStack item : armor) {

			//Set the type to an empty string, just incase there is no way it's already been filled with another string somehow.
			type = "";

			//Check to see what type of armor this is.
			if (item.getType().name().toLowerCase().contains("helmet")) {
				type = "helmet";
			} else if (item.getType().name().toLowerCase().contains("chestplate")) {
				type = "chest";
			} else if (item.getType().name().toLowerCase().contains("leggings")) {
				type = "legs";
			} else if (item.getType().name().toLowerCase().contains("boots")) {
				type = "boots";
			} else {
				//The only way this is empty is if the item isn't armor.
				continue;
			}

			//Define our item stack data.
			int id = item.getTypeId();
			// Stored as a short. The load path parses the damage string back into a Short.
			short dur = item.getDurability();

			//Save the ItemStack as part of the inventory then specify the specific type of armor.
			this.getConfig().set("inventories." + invName + ".armor." + type + ".id", id);

			//Save the damage.
			this.getConfig().set("inventories." + invName + ".armor." + type + ".damage", dur);

			//Define our item meta.
			ItemMeta meta = item.getItemMeta();

			//Get the display name.
			String display = meta.getDisplayName();
			//Set it.
			this.getConfig().set("inventories." + invName + ".armor." + type + ".name", display);

			//Check if the lores exists.
			if (meta.getLore() == null || meta.getLore().isEmpty()) {
				//Do nothing, it doesn't exist.
			} else {
				//It exists, save it.
				List<String> lore = meta.getLore();
				// Lore is written only when non-empty, so the load side's contains check is true
				// only for items that had lore.
				this.getConfig().set("inventories." + invName + ".armor." + type + ".lore", lore);
			}

			//Check if enchantments exist on the item.
			if (!item.getEnchantments().isEmpty()) {
				//Define a temporary list.
				List<String> enchantments = new ArrayList<String>();
				// Written as name:level so loadInventories can split on ':' and look the name up
				// with Enchantment.getByName.
				for (Map.Entry<Enchantment, Integer> entry : item.getEnchantments().entrySet()) {
					//Get the name of the enchantment.
					String name = entry.getKey().getName();
					//Get the enchantment level.
					Integer level = entry.getValue();
					//Add it to the list of enchantments.
					enchantments.add(name + ":" + level);
				}
				//Save it as a list as it may be more than one enchant.
				this.getConfig().set("inventories." + invName + ".armor." + type + ".enchants", enchantments);
			}

		}

		//Define a new variable we'll use to stored the specific inventory slot.
		int count = 0;
		// count must equal the slot index, because load reads contents by index 0 to 35. Every
		// branch, including empty and book slots, increments it exactly once.
		for (ItemStack item : contents) {

			//A null item stack means nothing is in the slot.
			if (item == null) {
				//Save the content, but we don't need any of it's data contained.
				this.getConfig().set("inventories." + invName + ".contents." + count + ".id", "null");
				//Increase the slot count.
				count++;
				//Continue on to the next item.
				continue;
			}

			//Check to see if the item stack is a written book with a tag, if it is we need to get it's data. Before we save it.
			if (item.getType() == Material.WRITTEN_BOOK && CraftItemStack.asNMSCopy(item).getTag() != null) {

				//Get the tag of the NMS ItemStack.
				NBTTagCompound nbttc = CraftItemStack.asNMSCopy(item).getTag();
				//Get the Title and Author.
				String title = nbttc.getString("title");
				// A tagged written book keeps only id, title, author and pages. Its amount, name,
				// lore and enchantments are not written, and loading rebuilds it as a single book.
				String author = nbttc.getString("author");
				//Get the tag list, this should give us a list of pages, page-1-last.
				NBTTagList list = nbttc.getList("pages");
				//Make a temporary list, that will be used to store all the pages. Which then will later be saved.
				List<String> pages = new ArrayList<String>();
				//Cycle through the list to add all the pages.
				for (int i = 0; i < list.size(); i++) {
					//Add the page.
					pages.add(((NBTTagString) list.get(i)).data);
				}

				//Save the ItemStack ID as a WRITTEN_BOOK.
				this.getConfig().set("inventories." + invName + ".contents." + count + ".id", Material.WRITTEN_BOOK.getId());
				//Save the title.
				this.getConfig().set("inventories." + invName + ".contents." + count + ".title", title);
				//Save the author.
				this.getConfig().set("inventories." + invName + ".contents." + count + ".author", author);
				//Save the pages as a list.
				this.getConfig().set("inventories." + invName + ".contents." + count + ".pages", pages);

				//Increase the slot count.
				count++;

				//Continue on to the next item. There is nothing further we need to do.
				continue;

			}

			//Define our item stack data.
			int id = item.getTypeId();
			// The amount is written for ordinary items only. On load it defaults to 1 when absent.
			int amount = item.getAmount();
			short dur = item.getDurability();

			//Save the ItemStack ID
			this.getConfig().set("inventories." + invName + ".contents." + count + ".id", id);
			//Save the ItemStack amount.
			this.getConfig().set("inventories." + invName + ".contents." + count + ".amount", amount);
			//Save the damage.
			this.getConfig().set("inventories." + invName + ".contents." + count + ".damage", dur);

			//Define our item meta.
			ItemMeta meta = item.getItemMeta();

			//Get the display name.
			String display = meta.getDisplayName();
			//Set it.
			this.getConfig().set("inventories." + invName + ".contents." + count + ".name", display);

			//Check if the lores exists.
			if (meta.getLore() == null || meta.getLore().isEmpty()) {
				//Do nothing, it doesn't exist.
			} else {
				//It exists, save it.
				List<String> lore = meta.getLore();
				// As with armor, an absent lore key means the item had none.
				this.getConfig().set("inventories." + invName + ".contents." + count + ".lore", lore);
			}

			//Check if enchantments exist on the item.
			if (!item.getEnchantments().isEmpty()) {
				//Define a temporary list.
				List<String> enchantments = new ArrayList<String>();
				// Same name:level format as the armor list, which loadInventories parses for
				// content slots.
				for (Map.Entry<Enchantment, Integer> entry : item.getEnchantments().entrySet()) {
					//Get the name of the enchantment.
					String name = entry.getKey().getName();
					//Get the enchantment level.
					Integer level = entry.getValue();
					//Add it to the list of enchantments.
					enchantments.add(name + ":" + level);
				}
				//Save it as a list as it may be more than one enchant.
				this.getConfig().set("inventories." + invName + ".contents." + count + ".enchants", enchantments);
			}

			//Increase the slot count.
			count++;

		}

		//Save the configuration file.
		this.saveConfig();

	}

	/**
	 * Only players are served. Any other sender gets no reply.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		Player player = null;

		if (sender instanceof Player) {
			player = (Player) sender;
		}

		String commandName = command.getName();

		if (player != null && commandName.equalsIgnoreCase("inv")) {
			// Exactly two arguments are required, in the form action then inventory name.
			if (args.length == 2) {
				String name = args[1];
				if (args[0].equalsIgnoreCase("save")) {
					if (player.hasPermission("inv.save")) {
						this.saveInventories(name, player.getInventory());
						player.sendMessage(ChatColor.RED + "Your inventory has been saved as '" + ChatColor.GOLD + name + ChatColor.RED + "'.");
					} else {
						player.sendMessage(ChatColor.RED + "You do not have permissions to use this command!");
					}
				} else if (args[0].equalsIgnoreCase("load")) {
					// Existence is checked before permission, so an unknown name reports "does not
					// exist" even to players without inv.load.
					if (getConfig().contains("inventories." + name)) {
						if (player.hasPermission("inv.load")) {
							// Loading requires full food (20) and health (20) unless the player is
							// an op.
							if ((player.getFoodLevel() >= 20 && player.getHealth() >= 20) || player.isOp()) {
								this.loadInventories(player, name);
								player.sendMessage(ChatColor.RED + "Inventory '" + ChatColor.GOLD + name + ChatColor.RED + "' has been loaded!");
							} else {
								player.sendMessage(ChatColor.RED + "Your health and hunger levels must be full!");
							}
						} else {
							player.sendMessage(ChatColor.RED + "You do not have permissions to use this command!");
						}
					} else {
						player.sendMessage(ChatColor.RED + "This inventory does not exist!");
					}
				} else {
					player.sendMessage(ChatColor.RED + "Correct usage: /inv [save/load] [inventoryname]");
				}
			} else {
				player.sendMessage(ChatColor.RED + "Correct usage: /inv [save/load] [inventoryname]");
			}
		}

		// Always returns true, so Bukkit never prints the command's usage text. Usage messages are
		// sent here instead.
		return true;
	}
}
