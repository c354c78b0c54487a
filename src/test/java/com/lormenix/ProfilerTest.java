/*
 * Checks the plug-in end to end. Before each test a fresh Server loads it, printing into an
 * in-memory buffer and keeping its data under a new temporary folder. Tests send console lines
 * through run, which returns only what those lines printed. They then read back the YAML the
 * plug-in wrote: userdata files are named by UUID, and ipdata files by the IP with its dots turned
 * into dashes.
 */
package com.lormenix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Runs the plug-in through the stand-in server, as its console does.
 */
public class ProfilerTest {
	/**
	 * Fixed UUIDs; the test reads Alex's userdata file by this one.
	 */
	static final String ALEX = "0b6c0e6a-1d1e-4a57-9a5e-3f1a2b3c4d5e";
	static final String BO = "1f2e3d4c-5b6a-4789-8a9b-0c1d2e3f4a5b";

	/**
	 * JUnit makes a new folder for each test, so no test sees another's files.
	 */
	@TempDir
	File dir;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		// The constructor also sets Bukkit.server, so players' messages land in this same buffer.
		server = new Server(new PrintStream(out, true));
		server.load(getClass().getClassLoader(), new File(dir, "plugins"));
	}

	String run(String... lines) {
		// Clearing first drops earlier output, such as the enable message, so the result holds
		// only these lines' output.
		out.reset();
		for (String line : lines)
			server.dispatch(line);
		return out.toString();
	}

	FileConfiguration load(String folder, String name) {
		return YamlConfiguration.loadConfiguration(new File(dir, "plugins/Profiler/" + folder + "/" + name + ".yml"));
	}

	@Test
	void enables() {
		// Checked before any run call, since run would clear the enable message.
		assertTrue(out.toString().contains("Profiler has been enabled!"));
		assertTrue(new File(dir, "plugins/Profiler/userdata").isDirectory());
		assertTrue(new File(dir, "plugins/Profiler/ipdata").isDirectory());
		assertEquals("/profile <user | ip>\n", run("profile"));
	}

	@Test
	void loginWritesBothFiles() {
		run("join Alex " + ALEX + " 10.1.2.3");
		FileConfiguration user = load("userdata", ALEX);
		assertEquals(ALEX, user.getString("uuid"));
		assertEquals("Alex", user.getString("last-login-name"));
		assertEquals("10.1.2.3", user.getString("ip"));
		assertNotNull(user.getString("time.login"));
		assertEquals(List.of("Alex"), user.getStringList("registered-accounts"));
		assertEquals(List.of("10.1.2.3"), user.getStringList("registered-ips"));
		FileConfiguration ip = load("ipdata", "10-1-2-3");
		assertEquals("10.1.2.3", ip.getString("ip"));
		assertEquals("Alex", ip.getString("last-login-name"));
		assertEquals(ALEX, ip.getString("last-login-uuid"));
		assertEquals(List.of("Alex"), ip.getStringList("registered-accounts"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "quit", "kick" })
	void leavingWritesLogout(String how) {
		// The leave line puts Alex at world (1.5, 64, -3) with yaw and pitch 0, stored
		// comma-joined as world,1.5,64.0,-3.0,0.0,0.0.
		run("join Alex " + ALEX + " 10.1.2.3", how + " Alex world 1.5 64 -3");
		FileConfiguration user = load("userdata", ALEX);
		assertNotNull(user.getString("time.logout"));
		assertEquals("world,1.5,64.0,-3.0,0.0,0.0", user.getString("last-location"));
		assertNotNull(user.getString("time.login"));
		assertEquals(List.of("Alex"), user.getStringList("registered-accounts"));
	}

	@Test
	void loginRules() {
		// Alex comes back as Alexander on a new IP, then logs in again unchanged; Bo joins from
		// localhost.
		run("join Alex " + ALEX + " 10.1.2.3", "quit Alex w 0 0 0", "join Alexander " + ALEX + " 10.9.9.9",
				"quit Alexander w 0 0 0", "join Alexander " + ALEX + " 10.9.9.9", "join Bo " + BO + " localhost");
		FileConfiguration user = load("userdata", ALEX);
		// Each name and IP is kept once, in first-seen order, despite the repeated login.
		assertEquals(List.of("Alex", "Alexander"), user.getStringList("registered-accounts"));
		assertEquals(List.of("10.1.2.3", "10.9.9.9"), user.getStringList("registered-ips"));
		assertEquals(List.of("Alexander"), load("ipdata", "10-9-9-9").getStringList("registered-accounts"));
		// A hostname is stored as its address: localhost becomes 127.0.0.1.
		assertEquals("127.0.0.1", load("userdata", BO).getString("ip"));
		assertEquals(BO, load("ipdata", "127-0-0-1").getString("last-login-uuid"));
	}

	String profileOfAlex(String... lines) {
		// Both join from the same IP, so that IP lists both names and Bo is its last login.
		run("join Alex " + ALEX + " 10.1.2.3", "join Bo " + BO + " 10.1.2.3");
		return run(lines);
	}

	@Test
	void profileOfOnlinePlayer() {
		// The lower-case name is expected to find Alex.
		String answer = profileOfAlex("profile alex");
		assertTrue(answer.contains("Player Profile"));
		assertTrue(answer.contains("UUID : \u00A7r" + ALEX + "\n"));
		assertTrue(answer.contains("IP : \u00A7r10.1.2.3\n"));
		assertTrue(answer.contains("Status : \u00A7r\u00A7aOnline"));
		assertTrue(answer.contains("under UUID : \u00A7r\n - Alex\n\u00A76"));
		assertTrue(answer.contains("under current IP : \u00A7r\n - Alex\n - Bo\n"));
		assertTrue(answer.contains("Registered IPs : \u00A7r\n - 10.1.2.3"));
	}

	@Test
	void profileOfOfflinePlayer() {
		// Alexander, with another UUID, joins after Alex leaves; ALEX must still report Alex's
		// UUID.
		String answer = profileOfAlex("quit Alex w 0 0 0", "join Alexander " + BO.replace('1', '2') + " 10.5.5.5",
				"profile ALEX");
		assertTrue(answer.contains("UUID : \u00A7r" + ALEX + "\n"));
		assertTrue(answer.contains("Status : \u00A7r\u00A7cOffline"));
	}

	@Test
	void profileOfIp() {
		String answer = profileOfAlex("profile 10.1.2.3");
		assertTrue(answer.contains("IP Profile"));
		assertTrue(answer.contains("Last login name : \u00A7rBo\n"));
		assertTrue(answer.contains("Last UUID : \u00A7r" + BO + "\n"));
		assertTrue(answer.contains("Registered names : \u00A7r\n - Alex\n - Bo"));
	}

	@Test
	void refusals() {
		// Bo is not op, so only Bo gets the refusal, with the player prefix.
		assertEquals("[Bo] \u00A7cYou don't have permission to do this!\n", profileOfAlex("as Bo profile Alex"));
		assertTrue(run("op Bo", "as Bo profile Alex").startsWith("[Bo] \u00A76====="));
		// Console replies carry no prefix: nothing is recorded for Zed or 9.9.9.9.
		assertEquals("Player 'Zed' not found. Are you sure that player is registered?\n", run("profile Zed"));
		assertEquals("No records found for ip. Are you sure it is a valid and registered ip?\n", run("profile 9.9.9.9"));
	}
}
