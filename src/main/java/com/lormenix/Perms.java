/*
 * Holds permission nodes with descriptions, and getPerm joins the shared prefix and the node with
 * a dot, giving profiler.profile.
 */
package com.lormenix;

public enum Perms {
	Profile("profile", "Check a profile");

	private String perm;
	private String desc;
	private String prefix = "profiler";

	Perms(String perm, String desc) {
		this.perm = perm;
		this.desc = desc;
	}

	public String getPerm() {
		return this.prefix + "." + this.perm;
	}

	public String getDesc() {
		return this.desc;
	}
}
