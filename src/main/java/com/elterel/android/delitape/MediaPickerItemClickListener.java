/*
 * Handles taps in a drill-down media picker whose current depth is the activity's level field.
 * Every tap first slides the flipper to its next page. At level 1 the tapped row's id loads
 * albums, and at level 2 it loads tracks; each also sets the matching title. At level 3 the row id
 * and position go back as the activity result and the picker closes. Any other level only flips
 * the page.
 */
package com.elterel.android.delitape;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.elterel.android.resources.AnimationResources;
import com.elterel.android.resources.StringResources;

final class MediaPickerItemClickListener implements AdapterView.OnItemClickListener {
	final MediaPickerActivity activity;
	
	MediaPickerItemClickListener(final MediaPickerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long rowId) {
		// The in-animation must be set before showNext so this flip slides in; it runs for every
		// level, including the final pick.
		activity.flipper.setInAnimation(AnimationUtils.loadAnimation(view.getContext(), AnimationResources.slide_in));
		activity.flipper.showNext();
		switch (activity.level) {
			case 1:
				activity.showAlbums(rowId);
				activity.titleView.setText(StringResources.albums_title);
				break;
			case 2:
				activity.showTracks(rowId);
				activity.titleView.setText(StringResources.tracks_title);
				break;
			case 3:
				// The result carries the row id under "row_id" and the list position under "pos".
				Intent i = new Intent();
				i.putExtra("row_id", rowId);
				i.putExtra("pos", position);
				activity.setResult(Activity.RESULT_OK, i);
				activity.finish();
				// Called right after finish so this exit uses these slide animations instead of
				// the default transition.
				activity.overridePendingTransition(AnimationResources.slide_in, AnimationResources.slide_out_top);
				break;
		}
	}
}
