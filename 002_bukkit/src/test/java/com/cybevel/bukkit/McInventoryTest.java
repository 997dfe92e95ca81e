/*
 * Runs the inventory plug-in built into target/classes in the stub Server and checks what console
 * lines print. One test saves a kit with armor, enchantments, name, lore and book tags, restarts
 * the server and loads the kit into another player. The other checks that each refusal gives its
 * own message. Each test deletes the plug-in's config.yml first so no saved kit carries over.
 */
package com.cybevel.bukkit;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class McInventoryTest {
	private static final String RED = "\u00A7c";
	private static final String GOLD = "\u00A76";
	private PrintStream standardOut = System.out;
	private ByteArrayOutputStream output = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		new File("plugins/McInventory/config.yml").delete();
		System.setOut(new PrintStream(output, true, "UTF-8"));
	}

	@After
	public void tearDown() {
		System.setOut(standardOut);
	}

	//Runs console lines and gives what they printed.
	private String run(Server server, String... lines) throws Exception {
		output.reset();
		for (String line : lines) {
			server.console(line);
		}
		return output.toString("UTF-8");
	}

	@Test
	public void savedInventoryLoadsIntoAnotherPlayerAfterARestart() throws Exception {
		Server server = new Server("target/classes");
		// give takes player, slot, item id, then an optional amount and damage; slot 39 is the
		// helmet and 36 the boots.
		assertEquals("Steve: " + RED + "Your inventory has been saved as '" + GOLD + "kit" + RED + "'.\n",
				run(server, "join Steve inv.save", "give Steve 39 310", "enchant Steve 39 PROTECTION_ENVIRONMENTAL 4", "give Steve 36 313 1 7",
						"give Steve 0 276 1 5", "name Steve 0 Big Sword", "lore Steve 0 line one|line two", "enchant Steve 0 DAMAGE_ALL 5",
						"enchant Steve 0 KNOCKBACK 2", "give Steve 2 3 64", "book Steve 5 Tale Bob first page|second page", "give Steve 6 387",
						"book Steve 7 Tale Bob", "Steve /inv save kit"));
		// The new server starts with nothing in memory, so the kit can only come back from
		// config.yml.
		server.stop();
		server = new Server("target/classes");
		run(server, "join Alex inv.load", "give Alex 1 1 10", "give Alex 38 311", "Alex /inv load kit");
		// Alex's stone in slot 1 and chestplate in slot 38 are gone after loading. Slot 7's book,
		// tagged with a title and author but no pages, comes back as bare as the untagged one in
		// slot 6.
		assertEquals("slot 0: DIAMOND_SWORD x1 damage 5 name 'Big Sword' lore [line one, line two] enchantments {DAMAGE_ALL=5, KNOCKBACK=2}\n"
				+ "slot 2: DIRT x64 damage 0\n"
				+ "slot 5: WRITTEN_BOOK x1 damage 0 book 'Tale' by Bob pages [first page, second page]\n"
				+ "slot 6: WRITTEN_BOOK x1 damage 0\n"
				+ "slot 7: WRITTEN_BOOK x1 damage 0\n"
				+ "slot 36: DIAMOND_BOOTS x1 damage 7\n"
				+ "slot 39: DIAMOND_HELMET x1 damage 0 enchantments {PROTECTION_ENVIRONMENTAL=4}\n",
				run(server, "inv Alex"));
	}

	@Test
	public void refusalsAnswerAsTheCodeSays() throws Exception {
		Server server = new Server("target/classes");
		// Olga is op, so she passes the permission check, and her food of 3 shows that an op is
		// spared the full health and hunger rule.
		run(server, "join Steve inv.save", "join Alex inv.load", "join Olga op", "Steve /inv save kit", "health Alex 19", "food Olga 3");
		// Alex is told nope does not exist while his health is 19, so an unknown name is caught
		// before the health check; a missing name or an unknown action gives the usage line.
		assertEquals("Alex: " + RED + "You do not have permissions to use this command!\n"
				+ "Steve: " + RED + "You do not have permissions to use this command!\n"
				+ "Alex: " + RED + "This inventory does not exist!\n"
				+ "Alex: " + RED + "Your health and hunger levels must be full!\n"
				+ "Olga: " + RED + "Inventory '" + GOLD + "kit" + RED + "' has been loaded!\n"
				+ "Alex: " + RED + "Correct usage: /inv [save/load] [inventoryname]\n"
				+ "Alex: " + RED + "Correct usage: /inv [save/load] [inventoryname]\n",
				run(server, "Alex /inv save mine", "Steve /inv load kit", "Alex /inv load nope", "Alex /inv load kit", "Olga /inv load kit",
						"Alex /inv load", "Alex /inv drop kit"));
	}
}
