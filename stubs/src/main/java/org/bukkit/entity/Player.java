package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's Player: an online player whose messages go to standard output. */
public class Player extends OfflinePlayer implements CommandSender {

	private Location location;
	private boolean op;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}

	public void teleport(Location location) {
		// Only stores the location; Bukkit's teleport also fires a PlayerTeleportEvent and returns
		// a boolean.
		this.location = location;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}
}
