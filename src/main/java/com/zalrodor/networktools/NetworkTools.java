package com.zalrodor.networktools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tools behind the pages. Each returns the text to show, never null: a failure returns its
 * message. A target or query type names the address families: "1" IPv4, "2" IPv6, "3" both.
 */
abstract class NetworkTools {

	static String ifconfig () {
		return run("ifconfig");
	}


	static String arp () {
		return run("cat", "/proc/net/arp");
	}


	static String netstat () {
		return run("netstat", "-tuan");
	}


	static String route () {
		return run("ip", "route");
	}


	static String ping (String host, String target) {
		return runPerFamily(target, "ping", "-c", "4", host);
	}


	static String traceroute (String host, String target) {
		return runPerFamily(target, "traceroute", host);
	}


	/**
	 * The host's addresses of the given families, one a line.
	 */
	static String dnsLookup (String host, String type) {
		return lookup(host, type, false);
	}


	/**
	 * Each address of the given families with the host name that a reverse lookup finds for it.
	 */
	static String ipLookup (String host, String type) {
		return lookup(host, type, true);
	}


	private static String lookup (String host, String type, boolean reverse) {
		StringBuilder output = new StringBuilder();
		List<String> families = families(type);

		try {
			for (InetAddress address : InetAddress.getAllByName(host)) {
				if (families.contains(address instanceof Inet6Address ? "6" : "4")) {
					output.append(address.getHostAddress());

					if (reverse) {
						output.append(' ').append(address.getCanonicalHostName());
					}
					output.append('\n');
				}
			}
		}
		catch (IOException e) {
			return e.toString();
		}
		return output.length() > 0 ? output.toString() : host + ": no address of this family";
	}


	/**
	 * "1" gives IPv4 ("4"), "2" IPv6 ("6"), and "3" both.
	 */
	private static List<String> families (String type) {
		switch (type) {
			case "1":
				return Arrays.asList("4");
			case "2":
				return Arrays.asList("6");
			default:
				return Arrays.asList("4", "6");
		}
	}


	/**
	 * Runs the tool once for each family of the target, as "tool -4 args..." and "tool -6 args...",
	 * one output after the other.
	 */
	private static String runPerFamily (String target, String tool, String... args) {
		StringBuilder output = new StringBuilder();

		for (String family : families(target)) {
			List<String> command = new ArrayList<>(Arrays.asList(tool, "-" + family));
			command.addAll(Arrays.asList(args));
			output.append(run(command.toArray(new String[0])));
		}
		return output.toString();
	}


	/**
	 * Runs a command of the device and returns what it printed, its errors included.
	 */
	private static String run (String... command) {
		StringBuilder output = new StringBuilder();

		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();

			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					output.append(line).append('\n');
				}
			}
			process.waitFor();
		}
		catch (IOException | InterruptedException e) {
			return e.toString();
		}
		return output.toString();
	}
}
