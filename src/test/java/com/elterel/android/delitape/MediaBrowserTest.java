/*
 * Opens the media browser through the deck's eject button and checks its two tab groups, the pages
 * of each tab, the back key, swipes between tabs and the result handed back to the deck. Each test
 * uses the library of LocalQueueTest.device() and a freshly started deck, with RealTabHost shadows
 * in place of the stock tab host. eject builds the browser from the intent the deck started; list
 * finds the page now showing, rows turns its adapter rows into text, and shows polls until they
 * match. tab and pick act as a user's clicks, and visibleTabs reads which tabs are shown.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MediaViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elterel.android.delitape.media.MediaActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.util.DataSource;

/** Job 7: the media browser behind the eject button; its tab stacks, toggles and back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class MediaBrowserTest {
	Device device;
	ActivityController<CassettePlayerProActivity> controller;
	CassettePlayerProActivity deck;

	@Before
	public void startDeck() {
		device = LocalQueueTest.device();
		controller = StartTest.startDeck();
		deck = controller.get();
	}

	@After
	public void end() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		device.close();
	}

	MediaActivity eject() {
		deck.findViewById(R.id.eject_button).performClick();
		// peek leaves the started intent in place, so a test can later take it with
		// getNextStartedActivityForResult to route the result.
		Intent intent = shadowOf(deck).peekNextStartedActivityForResult().intent;
		assertEquals(MediaActivity.class.getName(), intent.getComponent().getClassName());
		// The browser is built from the deck's own intent, and setup takes it through create,
		// start and resume.
		MediaActivity media = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
		Device.idle(300);
		return media;
	}

	/** The list of the browser's current page, or null before the page has its view. */
	static ListView list(MediaActivity media) {
		MediaViewPager pager = (MediaViewPager) media.findViewById(R.id.pager);
		// The page fragment is looked up by a tag of the form "android:switcher:<pager
		// id>:<item>".
		ListFragment page = (ListFragment) media.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
		// Null while the fragment or its view does not exist yet; shows keeps polling through that
		// case.
		return page == null || page.getView() == null ? null : page.getListView();
	}

	/** The rows of a list as the user reads them; a row of several texts joins them with "|". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// A list with no adapter gives no rows.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh, with no view to reuse, and read as text.
			rows.add(text(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	// A TextView gives its text, a ViewGroup joins its children's texts with "|" at any depth, and
	// any other view gives "".
	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s.append(s.length() > 0 ? "|" : "").append(text(((ViewGroup) view).getChildAt(i)));
		}
		return s.toString();
	}

	/** Waits for the current page to list these rows. */
	static void shows(MediaActivity media, String... rows) {
		List<String> want = Arrays.asList(rows);
		// The whole ordered list must match; extra, missing or reordered rows keep the wait going
		// until it times out.
		assertTrue("shows " + want, Device.waitFor(() -> list(media) != null && want.equals(rows(list(media)))));
	}

	static void pick(ListView list, int row) {
		// The row's view, position and id are passed as a user's click on that row would pass
		// them.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
	}

	static void tab(MediaActivity media, int tab) {
		TabHost tabHost = (TabHost) media.findViewById(android.R.id.tabhost);
		tabHost.getTabWidget().getChildAt(tab).performClick();
		Device.idle(100);
		assertEquals(tab, tabHost.getCurrentTab());
	}

	static String visibleTabs(MediaActivity media) {
		TabHost tabHost = (TabHost) media.findViewById(android.R.id.tabhost);
		StringBuilder tabs = new StringBuilder();
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			// Each tab is shown as 'x' when visible and '-' otherwise, so "xxxxx-----" means the
			// first five tabs show.
			tabs.append(tabHost.getTabWidget().getChildAt(i).getVisibility() == View.VISIBLE ? 'x' : '-');
		}
		return tabs.toString();
	}

	@Test
	public void pickingATitleInTheBrowserPlaysIt() {
		MediaActivity media = eject();
		// The browser opens with the five radio tabs; the mp3 button swaps to the first five.
		assertEquals("radio mode shows the radio tabs", "-----xxxxx", visibleTabs(media));
		media.findViewById(R.id.mp3_layout).performClick();
		assertEquals("xxxxx-----", visibleTabs(media));
		// Row 2 of the album list is Sea Songs, whose songs are listed next; picking Lighthouse,
		// row 1, closes the browser.
		shows(media, "Coastline", "Highway", "Sea Songs");
		pick(list(media), 2);
		shows(media, "Morning Tide", "Lighthouse");
		pick(list(media), 1);
		assertTrue(media.isFinishing());

		ShadowActivity.IntentForResult opened = shadowOf(deck).getNextStartedActivityForResult();
		// The browser's result code and intent are handed to the deck by hand, paired with the
		// intent the deck started.
		shadowOf(deck).receiveResult(opened.intent, shadowOf(media).getResultCode(), shadowOf(media).getResultIntent());
		LocalQueueTest.plays(deck, "Sea Songs", "Lighthouse");
		assertEquals(StationType.Mp3, AppSettings.getInstance().getMode());
		// Lighthouse is song id 2, so the player's data source is that song's uri in the audio
		// media table.
		assertEquals(DataSource.toDataSource("content://media/external/audio/media/2"),
				shadowOf(device.service.get().mediaPlayer).getDataSource());
	}

	@Test
	public void eachTabDrillsThroughItsStackAndBackStepsUp() {
		MediaActivity media = eject();
		media.findViewById(R.id.mp3_layout).performClick();
		// Tab 1 lists artists; picking The Harbours lists its albums and Coastline its songs, and
		// each back press steps up one level.
		tab(media, 1);
		shows(media, "Dust Riders", "The Harbours");
		pick(list(media), 1);
		shows(media, "Coastline", "Sea Songs");
		pick(list(media), 0);
		shows(media, "Harbour Lights", "Low Tide");
		media.onBackPressed();
		shows(media, "Coastline", "Sea Songs");
		media.onBackPressed();
		shows(media, "Dust Riders", "The Harbours");
		// Tab 2 lists all six titles sorted, and tab 3 the playlists, where Shore lists Lighthouse
		// and Low Tide.
		tab(media, 2);
		shows(media, "Harbour Lights", "Lighthouse", "Long Road", "Low Tide", "Morning Tide", "Night Drive");
		tab(media, 3);
		shows(media, "Drive", "Shore");
		pick(list(media), 1);
		shows(media, "Lighthouse", "Low Tide");
		tab(media, 4);
		// Tab 4 lists folders by name with a leading slash.
		shows(media, "/Captain's Log", "/Highway", "/Sea Songs");
		pick(list(media), 0);
		shows(media, "Harbour Lights", "Low Tide");
		// The first back leaves the folder's songs for the folder list; only back on a tab's first
		// page closes the browser.
		media.onBackPressed();
		assertFalse(media.isFinishing());
		media.onBackPressed();
		assertTrue("back on a tab's first page closes the browser", media.isFinishing());
	}

	@Test
	public void eachGroupComesBackToItsLastTab() {
		MediaActivity media = eject();
		// Tab 8 is picked in the radio group and tab 3 in the mp3 group; switching groups returns
		// each to the tab it had.
		tab(media, 8);
		media.findViewById(R.id.mp3_layout).performClick();
		assertEquals("xxxxx-----", visibleTabs(media));
		tab(media, 3);
		media.findViewById(R.id.web_layout).performClick();
		assertEquals("-----xxxxx", visibleTabs(media));
		TabHost tabHost = (TabHost) media.findViewById(android.R.id.tabhost);
		assertEquals(8, tabHost.getCurrentTab());
		media.findViewById(R.id.mp3_layout).performClick();
		assertEquals(3, tabHost.getCurrentTab());
		shows(media, "Drive", "Shore");

		// a swipe past a tab's last page reaches the next tab
		MediaViewPager pager = (MediaViewPager) media.findViewById(R.id.pager);
		// Moving the pager two items ahead from tab 3's first page goes past its last page into
		// tab 4.
		pager.setCurrentItem(pager.getCurrentItem() + 2);
		Device.idle(100);
		assertEquals(4, tabHost.getCurrentTab());
		// and a swipe back from a tab's first page reaches the previous tab's last page
		pager.setCurrentItem(pager.getCurrentItem() - 1);
		Device.idle(100);
		assertEquals(3, tabHost.getCurrentTab());
		assertEquals(pager.getPagerPosition(3, 1), pager.getCurrentItem());
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		Device.idle(100);
		media.finish();
		// The mode is set to Mp3 so the browser opened again shows the mp3 group, where tab 4 was
		// the last one used.
		AppSettings.getInstance().setMode(StationType.Mp3);
		assertEquals("the browser opens again on the last tab", 4,
				((TabHost) eject().findViewById(android.R.id.tabhost)).getCurrentTab());
	}
}
