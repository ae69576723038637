/*
 * Runs each tool page as a user would through MainScreen, which runs the real commands of the
 * machine running the tests against loopback. Pages are used by index: 1 ifconfig, 2 arp, 3 route,
 * 4 netstat, 5 ping, 6 DNS lookup, 7 IP lookup, 8 traceroute. The last test calls NetworkTools
 * directly to pin down how the type codes select address families.
 */
package com.zalrodor.networktools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each page run as a user runs it, on loopback only.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolPagesTest {
	/**
	 * JUnit makes a new instance for each test, so each test starts a fresh main screen.
	 */
	private final MainScreen screen = new MainScreen();


	@Test
	public void ifconfigShowsTheInterfaces () throws Exception {
		assertTrue(this.screen.run(1, "", R.id.button).contains("lo: flags="));
	}


	@Test
	public void arpShowsTheTable () throws Exception {
		assertTrue(this.screen.run(2, "", R.id.button).startsWith("IP address"));
	}


	@Test
	public void routeShowsProcessingThenTheTable () throws Exception {
		// Checked right after the click and before waiting: the button is disabled and the text
		// starts with the Processing string, and then result waits for the button to be enabled
		// again.
		View page = this.screen.page(3);
		Button button = page.findViewById(R.id.button);
		EditText text = page.findViewById(R.id.text);

		button.performClick();
		assertFalse(button.isEnabled());
		assertTrue(text.getText().toString().startsWith(this.screen.activity.getString(R.string.Processing)));
		assertTrue(MainScreen.result(page, button).contains(" dev "));
	}


	@Test
	public void netstatShowsTheSockets () throws Exception {
		assertTrue(this.screen.run(4, "", R.id.button).contains("Proto"));
	}


	@Test
	public void pingPingsTheTypedHostAndKeepsItInTheHistory () throws Exception {
		String output = this.screen.run(5, "127.0.0.1", R.id.button1);

		// The pinged host becomes the newest history entry.
		assertTrue(output, output.contains("4 packets transmitted, 4 received"));
		assertEquals("127.0.0.1", this.screen.activity.getHistory()[0]);
	}


	@Test
	public void dnsLookupGivesTheAddresses () throws Exception {
		assertEquals("127.0.0.1\n", this.screen.run(6, "localhost", R.id.button3));
	}


	@Test
	public void ipLookupGivesEachAddressWithItsName () throws Exception {
		assertEquals("127.0.0.1 localhost\n", this.screen.run(7, "127.0.0.1", R.id.button1));
	}


	@Test
	public void tracerouteTracesTheTypedHost () throws Exception {
		assertTrue(this.screen.run(8, "::1", R.id.button2).startsWith("traceroute to ::1"));
	}


	@Test
	public void anEmptyFieldNeitherLeavesThePageStuckNorShowsTheLastOutput () throws Exception {
		// An empty field gives empty text and re-enables the button, on any button and even right
		// after a run that printed output.
		assertEquals("", this.screen.run(5, "", R.id.button2));
		this.screen.run(5, "127.0.0.1", R.id.button1);
		assertEquals("", this.screen.run(5, "", R.id.button1));
	}


	@Test
	public void anUnknownNameGivesTheToolsMessage () throws Exception {
		// The lookup's IOException text is shown as its result.
		assertTrue(this.screen.run(6, "nosuch.invalid", R.id.button3).contains("UnknownHostException: nosuch.invalid"));
	}


	@Test
	public void theTypeSelectsTheAddressFamilies () {
		// Type 1 runs only traceroute -4, which refuses the IPv6 host; type 3 runs -4 then -6, so
		// the refusal comes before the trace.
		assertTrue(NetworkTools.traceroute("::1", "1").contains("Address family for hostname not supported"));
		assertFalse(NetworkTools.traceroute("::1", "1").contains("traceroute to ::1"));
		assertTrue(NetworkTools.traceroute("::1", "2").startsWith("traceroute to ::1"));
		String both = NetworkTools.traceroute("::1", "3");
		assertTrue(both.startsWith("::1: Address family") && both.contains("traceroute to ::1"));

		assertEquals("127.0.0.1\n", NetworkTools.dnsLookup("127.0.0.1", "1"));
		assertEquals("127.0.0.1: no address of this family", NetworkTools.dnsLookup("127.0.0.1", "2"));
		assertEquals("0:0:0:0:0:0:0:1\n", NetworkTools.dnsLookup("::1", "3"));
	}
}
