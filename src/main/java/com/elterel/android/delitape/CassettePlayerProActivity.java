package com.elterel.android.delitape;

import android.content.Intent;

/**
 * Pro variant of the player screen; its playback service is always MusicPlayerServicePro.
 */
public class CassettePlayerProActivity extends CassettePlayerBaseActivity {

	@Override
	protected final boolean isProVersion() {
		return true;
	}

	@Override
	protected final String getAppName() {
		return getString(R.string.app_name);
	}

	@Override
	protected final Intent createServiceIntent() {
		return new Intent(this, MusicPlayerServicePro.class);
	}

	@Override
	protected final String getAppId() {
		// Returned as written; no id is computed here.
		return "YOUR_APP_ID";
	}

	@Override
	protected final String getAppKey() {
		return "YOUR_APP_KEY";
	}

}
