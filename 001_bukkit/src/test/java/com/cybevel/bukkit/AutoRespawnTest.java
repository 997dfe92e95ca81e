/*
 * Runs the plug-in built into target/classes inside the stub Server, feeding it console lines and
 * reading back what they print. It checks three things: that a dead player respawns once the delay
 * has passed, that a manual respawn stops the pending task, and that /respawntime answers by
 * sender, permission and argument. Each test first deletes both config.yml files and sends
 * standard output to a buffer, which tearDown gives back.
 */
package com.cybevel.bukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AutoRespawnTest {
	private static final String RED = "\u00A7c";
	private PrintStream standardOut = System.out;
	private ByteArrayOutputStream output = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		// Deleting both files makes each test start from the plug-in's default delay and with no
		// PermissionsEx user list; where a file is missing, delete just returns false.
		new File("plugins/AutoRespawn/config.yml").delete();
		new File("plugins/PermissionsEx/config.yml").delete();
		System.setOut(new PrintStream(output, true, "UTF-8"));
	}

	@After
	public void tearDown() {
		System.setOut(standardOut);
	}

	//Runs console lines and gives what they printed.
	private String run(Server server, String... lines) throws Exception {
		// Clearing first keeps earlier output, such as the Enabled lines, out of the result.
		output.reset();
		for (String line : lines) {
			server.console(line);
		}
		return output.toString("UTF-8");
	}

	@Test
	public void deadPlayerIsRespawnedOnceTheDelayHasPassed() throws Exception {
		Server server = new Server("target/classes");
		// The respawn comes due after 40 ticks and by 60: wait 2 moves the clock to 40 ticks with
		// Steve still dead, and wait 1 brings it to 60.
		run(server, "join Steve", "die Steve", "wait 2");
		assertTrue(server.getPlayer("Steve").isDead());
		run(server, "wait 1");
		assertFalse(server.getPlayer("Steve").isDead());
		assertEquals(20, server.getPlayer("Steve").getHealth());
	}

	@Test
	public void manualRespawnCancelsTheTask() throws Exception {
		Server server = new Server("target/classes");
		//The first death's task would come due at 3 seconds, while the second death still waits for its own.
		run(server, "join Steve", "die Steve", "wait 1", "respawn Steve", "wait 1", "die Steve", "wait 2");
		// Four seconds in, the second death is two seconds old, so a first task still pending
		// would have respawned Steve at three.
		assertTrue(server.getPlayer("Steve").isDead());
	}

	@Test
	public void respawnTimeAnswersByWhoAsks() throws Exception {
		Server server = new Server("target/classes");
		assertEquals("The respawn delay has been set to 1\n", run(server, "/respawntime 1"));
		// Steve lacks autorespawn.delay, yet with no seconds he gets the usage line rather than
		// the refusal, so the argument count is checked before permission.
		assertEquals("Steve: " + RED + "You do not have permissions to use this command!\n"
				+ "Steve: " + RED + "The correct usage of this command is /respawntime [seconds]\n"
				+ "Alex: " + RED + "This command only accepts numbers as arguments!\n"
				+ "Alex: " + RED + "The respawn delay has been set to 5\n",
				run(server, "join Steve", "join Alex autorespawn.delay", "Steve /respawntime 2", "Steve /respawntime", "Alex /respawntime soon", "Alex /respawntime 5"));
		server.stop();
		//Under PermissionsEx only its users' permissions count.
		new File("plugins/PermissionsEx").mkdirs();
		Files.write(new File("plugins/PermissionsEx/config.yml").toPath(), "users:\n  Olga:\n    permissions: [autorespawn.delay]\n".getBytes("UTF-8"));
		server = new Server("../stubs/PermissionsEx", "target/classes");
		// wait 4 is 80 ticks, short of the 100 that a delay of 5 seconds needs.
		assertEquals("Alex: " + RED + "You do not have permissions to use this command!\n"
				+ "Alex died\n"
				+ "Olga: " + RED + "The respawn delay has been set to 1\n",
				run(server, "join Alex autorespawn.delay", "join Olga", "Alex /respawntime 2", "die Alex", "wait 4", "Olga /respawntime 1"));
		//Alex died under the delay of 5, saved on stop and read back on this start.
		assertTrue(server.getPlayer("Alex").isDead());
		run(server, "wait 1");
		assertFalse(server.getPlayer("Alex").isDead());
	}
}
