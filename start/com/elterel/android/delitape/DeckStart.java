// The start: runs the real CassettePlayerProActivity inside Robolectric (the host) with the device's
// stand-ins, then prints what the deck shows. Run with: mvn -B test -Dtest=DeckStart
package com.elterel.android.delitape;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elterel.android.delitape.media.MediaActivity;
import com.elterel.android.delitape.media.MediaCategory;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DeckStart {

	@Test
	public void start() {
		// Built before the activity starts, so that the songs, the fresh settings and the service
		// binding already exist when the deck starts.
		Device device = new Device(RuntimeEnvironment.getApplication(), Device.SONGS);
		ActivityController<CassettePlayerProActivity> controller =
				Robolectric.buildActivity(CassettePlayerProActivity.class).setup();
		CassettePlayerProActivity deck = controller.get();
		// The result is ignored: after at most 20 s the state is printed as it stands.
		Device.waitFor(() -> showsPlaying(deck));
		show("First start", deck);

		// The user picks the first title in the media browser; it hands this back to the deck.
		pick(deck, 0L, 0, MediaCategory.title, MediaCategory.title, null);
		Device.waitFor(() -> showsPlaying(deck) && deck.playerController.getTitle().equals(Device.SONGS[1][0]));
		show("Picked the first title", deck);
		// The activity is taken down before the device closes the service it is bound to.
		controller.pause().stop().destroy();
		device.close();
	}

	/** Hands the deck the media browser's result for a picked row, as the browser does. */
	static void pick(CassettePlayerBaseActivity deck, long rowId, int pos, MediaCategory tab, MediaCategory page, String mediaId) {
		Intent picked = new Intent();
		picked.putExtra("row_id", rowId);
		picked.putExtra("pos", pos);
		picked.putExtra(MediaActivity.tabKey, tab);
		picked.putExtra(MediaActivity.pageTypeKey, page);
		picked.putExtra("mediaId", mediaId);
		deck.onActivityResult(1337, Activity.RESULT_OK, picked);
	}

	/** Prints the label lines drawn on the cassette, the playing title and the play button. */
	static void show(String heading, CassettePlayerBaseActivity deck) {
		System.out.println("== " + heading);
		for (Text text : labelTexts(deck)) {
			System.out.println("label:   " + text.getText());
		}
		System.out.println("title:   " + deck.playerController.getTitle());
		System.out.println("mode:    " + AppSettings.getInstance().getMode());
		System.out.println("playing: " + deck.playerController.isPlaying());
		// The play button's icon is known only by the resource id its drawable was created from;
		// it is printed by entry name.
		int icon = shadowOf(deck.playButton.getDrawable()).getCreatedFromResId();
		System.out.println("button:  " + deck.getResources().getResourceEntryName(icon));
	}

	/** The deck plays and its label names what plays. */
	static boolean showsPlaying(CassettePlayerBaseActivity deck) {
		java.util.List<Text> label = labelTexts(deck);
		// Counts only the scene's direct children that are Text; any Text placed deeper is not
		// seen.
		return deck.playerController.isPlaying() && label.size() == 2
				&& label.get(1).getText().toString().endsWith(deck.playerController.getTitle());
	}

	static java.util.List<Text> labelTexts(CassettePlayerBaseActivity deck) {
		java.util.List<Text> texts = new java.util.ArrayList<Text>();
		// Children are read in index order, so label.get(1) is the second Text added to the scene.
		for (int i = 0; i < deck.scene.getChildCount(); i++) {
			Entity child = deck.scene.getChildByIndex(i);
			if (child instanceof Text) {
				texts.add((Text) child);
			}
		}
		return texts;
	}
}
