/*
 * Starts a Facebook share when its button is clicked. It passes a facebookShareClicked event to
 * f.a, with the design name, file extension, usage duration and days since first use. It then
 * shows an indeterminate progress dialog and runs a PostSongTask for a post built from the file,
 * the activity's share bitmap and the current message text.
 */
package com.elterel.android.delitape;

import android.app.ProgressDialog;
import android.view.View;

import com.elterel.android.delitape.analytics.Event;
import com.elterel.android.delitape.analytics.EventParams;
import com.elterel.android.delitape.analytics.ParamKey;
import com.elterel.android.resources.StringResources;

import java.io.File;

final class FacebookShareClickListener implements View.OnClickListener {
  final ShareActivity activity;
  private final File file;

  FacebookShareClickListener(ShareActivity activity, File file) {
    this.activity = activity;
    this.file = file;
  }

  @Override
  public final void onClick(View v) {
    String event = Event.facebookShareClicked.toString();
    EventParams params = new EventParams()
        .put(ParamKey.tapeId,
            String.valueOf(AppSettings.getInstance()
                .getDesignName()))
        .put(ParamKey.musicSource,
            AppSettings.getInstance().getFileExtension())
        .put(ParamKey.totalUsageDuration,
            String.valueOf(AppSettings
                .getInstance()
                .getTrackLengthSeconds(
                    AppSettings.getInstance()
                        .getSessionDuration())))
        .put(ParamKey.daysSinceFirstUse,
            String.valueOf(AppSettings.getInstance()
                .getDaysSinceFirstSession()));
    com.flurry.android.f.a(event, params.getParams());

    ProgressDialog progress = new ProgressDialog(activity);
    progress.setMessage(activity.getResources().getString(
        StringResources.sharingInProgress));
    progress.setIndeterminate(true);
    progress.setOwnerActivity(activity);
    progress.show();
    // The dialog is kept on the activity as well, and the post carries the same dialog to the
    // callbacks that dismiss it.
    this.activity.progressDialog = progress;
    String caption = activity.messageView.getText().toString();
    // Setting twitter to false and facebook to true sends PostSongTask into its Facebook branch.
    SharePost post = new SharePost(false, true,
        this.file, activity.shareBitmap, caption,
        progress);
    // execute returns at once; postSong runs on the task's background thread.
    new PostSongTask(activity).execute(new SharePost[] { post });
  }
}
