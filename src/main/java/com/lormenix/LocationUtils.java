package com.lormenix;

import org.bukkit.Location;

public class LocationUtils {
	/**
	 * Joins the world's name, x, y, z, yaw and pitch with the separator.
	 */
	public static String getStringFromLocation(char separator, Location loc) {
		return loc.getWorld().getName() + separator + loc.getX() + separator + loc.getY()
				+ separator + loc.getZ() + separator + loc.getYaw() + separator + loc.getPitch();
	}
}
