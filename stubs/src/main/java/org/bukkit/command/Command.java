// Stand-in for Bukkit's Command: the name of a command that a plug-in's plugin.yml declares.
package org.bukkit.command;

public class Command {
	private String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
