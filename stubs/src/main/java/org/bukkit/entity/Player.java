// Stand-in for the Bukkit API: an online player; it has every permission once op, none before.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final UUID uuid;
	private final InetSocketAddress address;
	private Location location;
	private boolean op;

	public Player(String name, UUID uuid, String ip) {
		this.name = name;
		this.uuid = uuid;
		// Left unresolved, so getAddress().getAddress() is null, unlike a real Bukkit player's
		// resolved address.
		this.address = InetSocketAddress.createUnresolved(ip, 25565);
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		Bukkit.server.out.println("[" + name + "] " + message);
	}
}
