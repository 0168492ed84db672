/*
 * Exercises the deck's share flow under Robolectric. deckShareIntent builds a Device from the
 * given songs, starts the deck through StartTest.startDeck and taps share. It takes the intent
 * aimed at ShareActivity through nextStarted, then destroys the deck and closes the device before
 * returning it. The first test checks that intent's extras and screenshot, opens ShareActivity
 * from it, edits the caption through its dialog and follows the "more" button to a chooser and a
 * framed JPEG. The second plays seven crafted songs in turn and checks which share-text fallback
 * each one gets. ShareTwitterTest also uses resultMessage and deckShareIntent.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elterel.android.delitape.media.MediaCategory;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the deck's share button captures the deck and opens ShareActivity; caption and "more". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShareTest {
	/**
	 * Every expected share text ends with this, leading spaces included, because the assertions
	 * compare whole strings; its 32 characters count toward the 110-character limit.
	 */
	static final String LINK = "  http://app.musicplayer.example";

	/** Starts the deck, waits for the station to play, taps share and answers the intent it starts. */
	static Intent deckShareIntent(String[][] songs) {
		// The Device exists before the deck starts and is closed only after the deck is destroyed,
		// so the deck runs on these songs for its whole life.
		Device device = new Device(RuntimeEnvironment.getApplication(), songs);
		ActivityController<CassettePlayerProActivity> controller = StartTest.startDeck();
		CassettePlayerProActivity deck = controller.get();
		deck.findViewById(R.id.share_button).performClick();
		// The intent is taken before the controller destroys the deck, because the queue of
		// started activities is read from this activity's shadow.
		Intent intent = nextStarted(deck);
		controller.pause().stop().destroy();
		device.close();
		return intent;
	}

	static Intent nextStarted(Activity activity) {
		Intent[] started = new Intent[1];
		// A lambda can't assign a local, hence the one-element array. The started[0] != null check
		// short-circuits, so once an intent is found, later polls don't take the next one off the
		// queue and lose it.
		Device.waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The message of the result dialog, once it shows. */
	static String resultMessage() {
		// A ProgressDialog is also an AlertDialog, so it is skipped until a showing, non-progress
		// alert is the latest one. The assertion fails if waitFor gives up.
		assertTrue(Device.waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
		}));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Depth-first, pre-order search: the view itself is tested first, then each child's subtree in
	 * order. It returns the first match, or null when nothing matches; a leaf fails the instanceof
	 * test in the loop condition and ends at once.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void deckShotIsFramedCaptionedAndSentThroughTheChooser() {
		Intent intent = deckShareIntent(Device.SONGS);
		// Right after the share intent, the latest dialog is the screenshot progress dialog, so
		// the test can check both its text and that it was dismissed.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Creating screenshot…", shadowOf(progress).getMessage().toString());
		assertFalse("the progress dialog is closed", progress.isShowing());
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("I'm listening to \"Bay Ambient - Chilled ambient beats and grooves\"" + LINK,
				intent.getStringExtra("shareText"));
		// The qualifiers give an 800 x 480 dp screen at mdpi, where one dp is one pixel, so the
		// screen size and the screenshot are 800 x 480 pixels.
		assertEquals(800, intent.getIntExtra("screenSizeX", 0));
		assertEquals(480, intent.getIntExtra("screenSizeY", 0));
		Bitmap shot = BitmapFactory.decodeFile(intent.getStringExtra("screenshotPath"));
		assertEquals(800, shot.getWidth());
		assertEquals(480, shot.getHeight());

		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		Device.idle(100);
		TextView caption = share.findViewById(R.id.edit_share_text);
		assertEquals(intent.getStringExtra("shareText"), caption.getText().toString());
		Bitmap preview = ((BitmapDrawable) share.previewImage.getDrawable()).getBitmap();
		assertEquals(528, preview.getWidth());
		assertEquals(282, preview.getHeight());

		// Tapping the caption opens an edit dialog. The new text has spaces around it, so the
		// caption shown afterwards also checks that it is trimmed on confirm.
		caption.performClick();
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(edit).getView()).setText("  Rainy day tapes ");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle(0);
		assertFalse(edit.isShowing());
		assertEquals("Rainy day tapes", caption.getText().toString());

		share.findViewById(R.id.more_button).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals("Rainy day tapes", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// EXTRA_STREAM holds a file Uri. The JPEG must sit directly in the app's external files
		// directory with a .jpg name, and it is decoded to check the framed size.
		File jpeg = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(jpeg.getParent().equals(share.getExternalFilesDir(null).getPath()) && jpeg.getName().endsWith(".jpg"));
		Bitmap framed = BitmapFactory.decodeFile(jpeg.getPath());
		assertEquals(1150, framed.getWidth());
		assertEquals(615, framed.getHeight());
	}

	/** shareScreenshot: full text, then title only, then artist only, each if within 110 characters. */
	@Test
	public void shareTextFallsBackToFit110Characters() {
		String a47 = "A".repeat(47), a61 = "A".repeat(61), a62 = "A".repeat(62), t59 = "T".repeat(59), t60 = "T".repeat(60);
		String[][] cases = { // album (the shared "title"), artist, share text
			{ "Sea Songs", a47.substring(1), "I'm listening to \"Sea Songs\" by " + a47.substring(1) },
			{ "Sea Songs", a47, "I'm listening to \"Sea Songs\"" },
			{ t60, "The Harbours", "I'm listening to The Harbours" },
			{ t60, a62, "I'm listening to my tapes" },
			{ t59, "", "I'm listening to \"" + t59 + "\"" },
			{ "", a61, "I'm listening to " + a61 },
			{ t60, "", "I'm listening to my tapes" },
		};
		String[][] songs = new String[cases.length][];
		for (int i = 0; i < cases.length; i++) {
			// Each song gets a distinct title "Song i" to wait on, and the album column carries
			// the case's title.
			songs[i] = new String[] { "Song " + i, cases[i][1], cases[i][0], String.valueOf(i + 1), String.valueOf(i + 1), "1", "/sdcard/Music/" + i + ".mp3" };
		}
		Device device = new Device(RuntimeEnvironment.getApplication(), songs);
		ActivityController<CassettePlayerProActivity> controller = StartTest.startDeck();
		CassettePlayerProActivity deck = controller.get();
		for (int i = 0; i < cases.length; i++) {
			// Song i is picked by index. The wait for its title keeps the share text from being
			// taken while the previous song still plays.
			DeckStart.pick(deck, 0L, i, MediaCategory.title, MediaCategory.title, null);
			String title = "Song " + i;
			assertTrue(Device.waitFor(() -> title.equals(deck.playerController.getTitle())));
			// shareScreenshot is called directly instead of through the button. nextStarted then
			// takes this call's intent off the queue.
			deck.shareScreenshot();
			assertEquals(cases[i][2] + LINK, nextStarted(deck).getStringExtra("shareText"));
		}
		controller.pause().stop().destroy();
		device.close();
	}
}
