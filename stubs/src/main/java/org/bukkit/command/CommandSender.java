package org.bukkit.command;

/** Stand-in for Bukkit's CommandSender: whoever receives messages. */
public interface CommandSender {

	void sendMessage(String message);

	default void sendMessage(String[] messages) {
		for (String message : messages) {
			sendMessage(message);
		}
	}
}
