// Stand-in for the Bukkit API: chat colours as section-sign codes.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), GOLD('6'), AQUA('b'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00A7" + code;
	}
}
