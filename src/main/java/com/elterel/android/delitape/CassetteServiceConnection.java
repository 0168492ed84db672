/*
 * Binds the cassette player activity to the music service. On connect it stores the service, marks
 * it bound and attaches the activity's controller. If the service has no station yet, it shows a
 * non-cancelable loading spinner and starts a LoadTask, passing the dialog so the load can close
 * it. Disconnect only clears the bound flag.
 */
package com.elterel.android.delitape;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elterel.android.resources.StringResources;

final class CassetteServiceConnection implements ServiceConnection {
	final CassettePlayerBaseActivity activity;

	CassetteServiceConnection(CassettePlayerBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		MusicPlayerBinder binder = (MusicPlayerBinder) service;
		activity.musicService = binder.getService();
		activity.serviceBound = true;
		activity.musicService.setController(activity.playerController);
		if (activity.musicService.getStation() == null) {
			final ProgressDialog dialog = new ProgressDialog(activity);
			dialog.setMessage(activity.getResources().getString(StringResources.loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setOwnerActivity(activity);
			dialog.show();
			new LoadTask(activity)
					.execute(new LoadParams[] { new LoadParams(activity,
							activity.musicService, dialog) });
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.serviceBound = false;
	}
}
