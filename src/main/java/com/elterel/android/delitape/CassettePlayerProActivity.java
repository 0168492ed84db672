/*
 * Supplies the pro edition's answers to the base player activity's hooks: a true pro flag, the
 * resource app name, the pro service to start, and fixed key strings.
 */
package com.elterel.android.delitape;

import android.content.Intent;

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
	protected final Intent getServiceIntent() {
		return new Intent(this, MusicPlayerServicePro.class);
	}

	@Override
	protected final String getFacebookAppId() {
		return "YOUR_APP_ID";
	}

	@Override
	protected final String getFlurryKey() {
		return "YOUR_APP_KEY";
	}

}
