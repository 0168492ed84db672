/*
 * Drives the deck activity under Robolectric and checks, step by step, which calls reach the
 * analytics agent as recorded in FlurryAgent.events. The test seeds AppSettings with stored usage
 * and a first-session time just over three days back, clears the record, then starts the deck,
 * opens the share menu, changes the tape and stops. After each step sent() reads and empties the
 * record, so each assertion sees only the calls made since the one before. The fields keep the
 * device and controller so end() can tear them down.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elterel.android.delitape.cassettedeck.CassetteTypes;
import com.flurry.android.FlurryAgent;

import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 17: the deck's start, tape, share menu and stop events reach the analytics agent with their parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AnalyticsTest {
	private Device device;
	private ActivityController<CassettePlayerProActivity> controller;

	@Test
	public void deckEventsReachTheAgentWithTheirParameters() {
		device = new Device(RuntimeEnvironment.getApplication(), Device.SONGS);
		AppSettings settings = AppSettings.getInstance(device.app, device.app.getString(R.string.app_name), "YOUR_APP_ID");
		// 120000 ms of stored usage is 120 s, so once this session has run a second the share
		// menu's totalUsageDuration must reach at least 121.
		settings.addTrackLength(120000);
		// Three days and one more minute back, so daysSinceFirstUse reads "3" rather than landing
		// on the edge of a day.
		settings.setFirstSessionStarted(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 60000);
		// Drops anything recorded while the device was built, so the first check sees only what
		// the deck's start sends.
		FlurryAgent.events.clear();
		controller = StartTest.startDeck();
		assertEquals("f.b visibleTape {musicSource=mp3, tapeId=whiteTapeBlueSticker}\na null\nb null\nonStartSession YOUR_APP_KEY\n",
				sent());

		// Without this wait the session could still be under a second, and the usage total would
		// not yet pass the stored 120 s.
		assertTrue("a second of this session", Device.waitFor(() -> settings.getSessionDuration() >= 1000));
		controller.get().findViewById(R.id.share_button).performClick();
		// The parameters are read before sent() empties the list; entry 0 is the share menu call.
		Map share = FlurryAgent.events.get(0).params;
		// Splitting at " {" keeps only the call and event name, since the parameters are checked
		// one by one below.
		assertEquals("a showShareMenu", sent().split(" \\{")[0]);
		assertEquals("mp3", share.get("musicSource"));
		assertEquals("3", share.get("daysSinceFirstUse"));
		assertEquals("the design on show", "whiteTapeBlueSticker", share.get("tapeId"));
		assertTrue("stored usage and this session", Long.parseLong((String) share.get("totalUsageDuration")) >= 121);

		controller.get().findViewById(R.id.next_tape_button).performClick();
		assertTrue(Device.waitFor(() -> FlurryAgent.events.size() >= 2));
		// The expected tapeId is taken from the design now stored, so the check does not rest on
		// which design follows the first.
		assertEquals("f.a visibleTape\nf.b visibleTape {musicSource=mp3, tapeId="
				+ new CassetteTypes().getType(settings.getDesign()).getName() + "}\n", sent());

		// Pausing and then stopping the activity ends the session, which is reported as
		// onEndSession.
		controller.pause().stop();
		assertEquals("a visibleTape\nonEndSession null\n", sent());
		// The session's time is added to track length 0, which held the 120 s seeded at the start.
		assertTrue("the session is added to the usage", settings.getTrackLengthSeconds(0) >= 121);
	}

	@After
	public void end() {
		// The controller is null if the deck failed to start, and then only the device is closed.
		if (controller != null) {
			controller.destroy();
		}
		device.close();
	}

	/** The calls that reached the agent since the last look, one a line, parameters sorted. */
	private static String sent() {
		StringBuilder text = new StringBuilder();
		// The list is locked while it is read and cleared, so no call can be added between the two
		// and lost.
		synchronized (FlurryAgent.events) {
			for (FlurryAgent.Entry entry : FlurryAgent.events) {
				text.append(entry.call).append(' ').append(entry.event)
						.append(entry.params == null ? "" : " " + new TreeMap(entry.params)).append('\n');
			}
			FlurryAgent.events.clear();
		}
		return text.toString();
	}
}
