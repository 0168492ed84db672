package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elterel.android.delitape.media.MediaActivity;
import com.elterel.android.delitape.media.StationLibrary;
import com.elterel.android.resources.IdResources;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.util.DataSource;

/** Jobs 9 and the radio half of 7: the radio tabs of the media browser, a stream's title on the label, play time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RadioTest {

	/** Pass-through TabHost shadows, a copy of the issue-4 RealTabHost (not there yet when this was written). */
	@Implements(TabHost.class)
	public static class RadioTabHost extends ShadowViewGroup {
		@Implements(TabHost.TabSpec.class)
		public static class RadioTabSpec {
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private Device device;

	@Before
	public void device() {
		AppSettings.instance = null;
		device = new Device(app, Device.SONGS);
	}

	@After
	public void stopService() {
		device.service.get().stop();
		device.service.destroy();
		AppSettings.instance = null;
	}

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

	/** The list of the browser's current page, once its loader has filled it. */
	private static ListView page(MediaActivity media) {
		ViewPager pager = (ViewPager) media.findViewById(IdResources.mediaPager);
		for (int i = 0; i < 100; i++) {
			Device.idle(50);
			ListFragment f = (ListFragment) media.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
			if (f != null && f.getListAdapter() != null && f.getListAdapter().getCount() > 0) {
				return f.getListView();
			}
		}
		throw new AssertionError("empty page");
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(text(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	private static ListView pick(ListView list, String row) {
		int i = rows(list).indexOf(row);
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
		return list;
	}

	@Test
	@Config(shadows = { RadioTabHost.class, RadioTabHost.RadioTabSpec.class })
	public void browserListsTheStationLibraryAndThePickedStationPlays() {
		CassettePlayerProActivity deck = Robolectric.buildActivity(CassettePlayerProActivity.class).setup().get();
		Device.idle(1500);
		deck.findViewById(IdResources.sourceButton).performClick();
		Device.idle(200);
		ShadowActivity.IntentForResult open = shadowOf(deck).getNextStartedActivityForResult();
		MediaActivity media = Robolectric.buildActivity(MediaActivity.class, open.intent).setup().get();

		// radio mode opens on the highlights
		assertEquals("[Drone Harbour|Ambient|USA - CA, Lounge Agent|Lounge|USA - NY, Rain City Rock|Rock|USA - WA, "
				+ "Freeform Garden|Eclectic|USA - NJ, Radio Seine|Eclectic|France, Seine Rock|Rock|France, "
				+ "Alpine Jazz|Jazz|Switzerland, Alpine Classic|Classical|Switzerland]", rows(page(media)).toString());
		TabHost tabs = (TabHost) media.findViewById(android.R.id.tabhost);
		tabs.getTabWidget().getChildAt(9).performClick();
		assertEquals("[ >> All >>, France, Germany, Switzerland, USA - CA, USA - NJ, USA - NY, USA - WA, United Kingdom]",
				rows(page(media)).toString());
		pick(page(media), "France");
		assertEquals("[ >> All >>, Lyon, Paris]", rows(page(media)).toString());
		pick(page(media), "Paris");
		assertEquals("[Radio Seine|Eclectic|France]", rows(page(media)).toString());
		media.onBackPressed();
		pick(page(media), "Lyon");
		assertEquals("[Seine Rock|Rock|France]", rows(page(media)).toString());
		pick(page(media), "Seine Rock|Rock|France");
		assertTrue(media.isFinishing());

		deck.onActivityResult(open.requestCode, shadowOf(media).getResultCode(), shadowOf(media).getResultIntent());
		Device.idle(1500);
		MusicPlayerService service = device.service.get();
		assertEquals("222", service.getStation().getPlaylist().getId());
		assertTrue(service.isAvailable());
		assertEquals(DataSource.toDataSource("http://radio.example.com/seine-rock.mp3"),
				shadowOf(service.mediaPlayer).getDataSource());
		assertEquals("Rock from yesterday and today", DeckStart.labelTexts(deck).get(0).getText().toString());
	}

	/** The label's second line once it reads expected, or after the timeout. */
	private static String label(CassettePlayerBaseActivity deck, String expected, long timeoutMs) {
		String line = null;
		for (long end = System.currentTimeMillis() + timeoutMs; System.currentTimeMillis() < end;) {
			Device.idle(200);
			List<Text> texts = DeckStart.labelTexts(deck);
			line = texts.size() == 2 ? texts.get(1).getText().toString() : null;
			if (expected.equals(line)) {
				break;
			}
		}
		return line;
	}

	@Test
	public void streamTitleShowsOnTheLabelAndPlayTimeIsSaved() throws Exception {
		StreamTitleFetcherTest.Icy icy = new StreamTitleFetcherTest.Icy(2000, "StreamTitle='Harbour Lights - Night Swim';");
		try {
			AppSettings settings = AppSettings.getInstance(app, app.getString(R.string.app_name), "YOUR_APP_ID");
			// the first-start station 7420 gets the test's local stream ahead of its own
			settings.loadRadioStations().getStation("7420").getStreams()
					.add(0, new TapeMetadata("7420", icy.url(), "128", "MP3"));
			CassettePlayerProActivity deck = Robolectric.buildActivity(CassettePlayerProActivity.class).setup().get();
			assertEquals("title fetched on play", "Harbour Lights - Night Swim",
					label(deck, "Harbour Lights - Night Swim", 5000));
			assertEquals(DataSource.toDataSource(icy.url()), shadowOf(device.service.get().mediaPlayer).getDataSource());

			// a title without letters gives the station's own text, at the next 20 s scan
			icy.blocks = new String[] { "StreamTitle='0800 - 555 123';" };
			assertEquals("Bay Ambient - Ambient", label(deck, "Bay Ambient - Ambient", 30000));

			// by now the 10 s ticks have counted play time into the history, not yet into favorites
			StationLibrary playing = settings.getRadioStations();
			assertEquals(1, playing.getHistory().size());
			assertTrue(playing.getStation("7420").getPlayTime() >= 10000);
			assertTrue(playing.getFavorites().isEmpty());
			long lastPlayed = playing.getStation("7420").getLastPlayed();
			assertFalse(lastPlayed == 0);
			RadioStation read = (RadioStation) settings.loadRadioStations().getHistory().iterator().next();
			assertEquals("7420", read.getId());
			assertTrue(read.getLastPlayed() >= lastPlayed);
		} finally {
			icy.server.stop(0);
		}
	}
}
