package com.elterel.android.delitape;

import static org.junit.Assert.assertNotNull;

import com.elterel.gamedev.AndEngineUsdExtensionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 14: the extension activity opens with the main layout (its fixed id is layout main's). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ExtensionTest {

	@Test
	public void opensWithTheMainLayout() {
		// setup() runs create, start and resume; finding main_layout's id shows the main layout
		// was set.
		AndEngineUsdExtensionActivity activity = Robolectric.buildActivity(AndEngineUsdExtensionActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.main_layout));
	}
}
