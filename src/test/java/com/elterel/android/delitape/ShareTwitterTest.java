/*
 * Drives ShareActivity's Twitter button against a local TwitterServer, which is started before
 * each test and stopped after it. One test stores a token issued by the server before opening the
 * activity; another leaves no session, so the activity signs in by itself. Both wait for the
 * result dialog through ShareTest.resultMessage and then read the tweets the server recorded. The
 * third test builds SharePost objects by hand and passes them to ShareActivity.showShareResult to
 * check how the message is put together.
 */
package com.elterel.android.delitape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;

import com.stubs.TwitterServer;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 12, Twitter: the caption is tweeted with the image to the Twitter stand-in; the result dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShareTwitterTest {
	/**
	 * The sign-in test relies on these values: it expects the stored user name "tapefan" and a
	 * token starting with "42-".
	 */
	private final TwitterServer twitter = new TwitterServer(42, "tapefan", "Tape Fan");

	@Before
	public void startTwitter() throws IOException {
		// Clearing the singleton makes AppSettings.getInstance build a fresh object from this
		// test's application.
		AppSettings.instance = null;
		twitter.start();
	}

	@After
	public void stopTwitter() {
		twitter.stop();
		// System properties are JVM-wide and outlive a test, so these twitter4j keys are cleared
		// to keep whatever they held away from later tests.
		for (String key : new String[] { "restBaseURL", "uploadBaseURL", "oauth.requestTokenURL", "oauth.accessTokenURL" }) {
			System.clearProperty("twitter4j." + key);
		}
	}

	@Test
	public void storedSessionTweetsTheCaptionWithTheImage() {
		Intent intent = ShareTest.deckShareIntent(Device.SONGS);
		// The token is issued and saved after the deck has run but before ShareActivity is built,
		// so the activity finds a stored session.
		String[] token = twitter.issueAccessToken();
		AppSettings.getInstance(RuntimeEnvironment.getApplication(), "Cassette Player", "YOUR_APP_ID")
				.saveTwitterToken(token[0], token[1], "tapefan");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

		share.findViewById(R.id.twitter_button).performClick();
		assertEquals("Shared.", ShareTest.resultMessage());
		assertEquals(1, twitter.tweets.size());
		assertEquals(intent.getStringExtra("shareText"), twitter.tweets.get(0).text);
		assertTrue(twitter.tweets.get(0).media.length > 0);
		// The session still holds the saved token, so no new sign-in replaced it.
		assertEquals(token[0], AppSettings.getInstance().getTwitterSession().getToken());
	}

	@Test
	public void missingSessionSignsInThenTweets() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, ShareTest.deckShareIntent(Device.SONGS)).setup().get();

		share.findViewById(R.id.twitter_button).performClick();
		assertEquals("Shared.", ShareTest.resultMessage());
		assertEquals(1, twitter.tweets.size());
		assertEquals("tapefan", AppSettings.getInstance().getTwitterUserName());
		assertTrue(AppSettings.getInstance().getTwitterSession().getToken().startsWith("42-"));
	}

	/** ShareResultRunnable: success or "nothing shared" first, then each error not yet in the text on its own line. */
	@Test
	public void resultMessageAddsTheErrors() {
		AppSettings.getInstance(RuntimeEnvironment.getApplication(), "Cassette Player", "YOUR_APP_ID");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).create().get();
		// The progress dialog is shown first so the test can check that showShareResult dismisses
		// it.
		SharePost posted = new SharePost(true, true, null, null, "caption", new ProgressDialog(share));
		posted.progressDialog.show();
		posted.facebookPosted = true;
		posted.errors.add("Login failed.");
		ShareActivity.showShareResult(share, posted);
		assertEquals("Shared.\nLogin failed.", ShareTest.resultMessage());
		assertFalse(posted.progressDialog.isShowing());

		SharePost failed = new SharePost(true, false, null, null, "caption", new ProgressDialog(share));
		failed.errors.add("Nothing was shared.");
		failed.errors.add("Login failed.");
		// The second "Login failed." and the already present "Nothing was shared." are dropped: an
		// error already contained in the message is not added again.
		failed.errors.add("Login failed.");
		failed.errors.add("Timeout.");
		ShareActivity.showShareResult(share, failed);
		assertEquals("Nothing was shared.\nLogin failed.\nTimeout.", ShareTest.resultMessage());
	}
}
