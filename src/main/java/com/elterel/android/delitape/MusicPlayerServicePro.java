/*
 * Concrete service whose notification opens the pro player activity.
 */
package com.elterel.android.delitape;

public class MusicPlayerServicePro extends MusicPlayerService {

	@Override
	public final Class<?> getPlayerActivity() {
		return CassettePlayerProActivity.class;
	}

}
