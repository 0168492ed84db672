/*
 * Tests sharing the deck's picture to Facebook from ShareActivity against a local GraphServer,
 * which records posted photos and whose URL replaces AuthSession's Graph base URL for each test.
 * The first test posts with a session saved in shared preferences. The second goes through the
 * login dialog, cancelling it once and then completing it through the WebView's redirect. The last
 * test runs FacebookPostThread against canned replies to see which ones count as posted.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elterel.android.delitape.events.EventBus;
import com.flurry.android.FlurryAgent;
import com.service.auth.AuthSession;
import com.stubs.GraphServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 12, Facebook: the photo goes to the Graph stand-in with a stored session or after login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShareFacebookTest {
	/**
	 * Kept so that stopGraph can restore the base URL for later tests.
	 */
	private final String defaultGraphUrl = AuthSession.graphBaseUrl;
	private final GraphServer graph = new GraphServer("Tape Fan", "1001");

	@Before
	public void startGraph() throws Exception {
		// Clearing the singleton makes each test build a fresh AppSettings.
		AppSettings.instance = null;
		Field callbacks = EventBus.class.getDeclaredField("sessionCallbacks"); // listeners of earlier ShareActivities
		callbacks.setAccessible(true);
		((List<?>) callbacks.get(null)).clear();
		graph.start();
		AuthSession.graphBaseUrl = graph.getBaseUrl();
	}

	@After
	public void stopGraph() {
		graph.stop();
		AuthSession.graphBaseUrl = defaultGraphUrl;
	}

	private static boolean isJpeg(byte[] image) {
		// A JPEG file starts with the bytes 0xFF 0xD8, and masking with 0xff compares the signed
		// bytes as unsigned values.
		return image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
	}

	@Test
	public void storedSessionPostsThePhotoWithTheCaption() {
		Intent intent = ShareTest.deckShareIntent(Device.SONGS);
		RuntimeEnvironment.getApplication().getSharedPreferences("facebook-session", 0).edit()
				.putString("access_token", "stored-token").putLong("expires_in", System.currentTimeMillis() + 3600000).commit();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

		// Events logged during setup are cleared, so only the share's own events are checked.
		FlurryAgent.events.clear();
		share.findViewById(R.id.fb_button).performClick();
		assertEquals("Shared.", ShareTest.resultMessage());
		assertTrue(FlurryAgent.events.toString(), FlurryAgent.events.toString().contains("facebookShareFinished {"));
		assertEquals(1, graph.photos.size());
		assertEquals(intent.getStringExtra("shareText"), graph.photos.get(0).caption);
		assertTrue(isJpeg(graph.photos.get(0).image));
		// The user name returned by the server is saved in the settings under fbUserName.
		assertEquals("Tape Fan", AppSettings.getInstance().b("fbUserName", null));
		// The progress dialog must be gone once the share has finished.
		assertTrue(!share.progressDialog.isShowing());
	}

	@Test
	public void withoutSessionTheLoginCancelSharesNothingAndALoginPosts() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, ShareTest.deckShareIntent(Device.SONGS)).setup().get();

		share.findViewById(R.id.fb_button).performClick();
		// Clicking the dialog's ImageView closes the login without a token.
		ShareTest.find(loginDialog().getWindow().getDecorView(), ImageView.class).performClick();
		assertEquals("Nothing was shared.", ShareTest.resultMessage());
		assertEquals(0, graph.photos.size());

		share.findViewById(R.id.fb_button).performClick();
		WebView login = ShareTest.find(loginDialog().getWindow().getDecorView(), WebView.class);
		// The WebView client is handed the success redirect carrying a token, as the login page
		// would send it, and this completes the login and the post.
		shadowOf(login).getWebViewClient().shouldOverrideUrlLoading(login, "fbconnect://success#access_token=new-token&expires_in=3600");
		assertEquals("Shared.", ShareTest.resultMessage());
		assertEquals(1, graph.photos.size());
		// The token from the redirect is stored in the facebook-session preferences for later
		// shares.
		assertEquals("new-token", share.getSharedPreferences("facebook-session", 0).getString("access_token", null));
	}

	private static Dialog loginDialog() {
		// The reset makes the wait accept only a dialog shown after this call. AlertDialogs are
		// skipped because the login dialog is a different kind.
		ShadowDialog.reset();
		assertTrue(Device.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof AlertDialog)));
		return ShadowDialog.getLatestDialog();
	}

	/** FacebookPostThread: a reply counts as posted only when non-empty, free of "error" and holding "id". */
	@Test
	public void postThreadChecksTheGraphReply() {
		AppSettings.getInstance(RuntimeEnvironment.getApplication(), "Cassette Player", "YOUR_APP_ID");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).create().get();
		FacebookPostLauncher launcher = new FacebookPostLauncher(new PostSongTask(share), null, null, null);
		String[] replies = { "{\"id\":\"1001_1\"}", "{\"ID\":\"7\"}", "{\"name\":\"Tape Fan\"}", "", null,
				"{\"error\":{\"message\":\"x\"},\"id\":\"1\"}", "{\"Error\":\"x\",\"id\":\"1\"}", "throw" };
		boolean[] posted = new boolean[replies.length];
		for (int i = 0; i < replies.length; i++) {
			String reply = replies[i];
			// Each round gets its own session, which answers with that round's reply or throws for
			// "throw". The anonymous class captures reply, which is effectively final within the
			// loop body.
			AuthSession session = new AuthSession("YOUR_APP_ID") {
				@Override
				public String request(String path, Bundle parameters, String method) throws IOException {
					if ("throw".equals(reply)) {
						throw new IOException("offline");
					}
					return reply;
				}
			};
			SharePost post = new SharePost(false, true, null, null, "caption", new ProgressDialog(share));
			// run() is called directly, so the post finishes on the test thread before
			// facebookPosted is read.
			new FacebookPostThread(launcher, "fb-post", new byte[] { 1 }, post, session).run();
			posted[i] = post.facebookPosted;
		}
		// The upper-case ID counts as posted and the capitalised Error rejects the reply, so both
		// keys are matched regardless of case. An IOException counts as not posted.
		assertArrayEquals(new boolean[] { true, true, false, false, false, false, false, false }, posted);
	}
}
