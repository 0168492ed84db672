/*
 * Starts a Twitter share on click. It passes a twitterShareClicked event to f.a, with the design
 * name, file extension, usage duration and days since first use. It then shows an indeterminate
 * progress dialog owned by the activity and runs a PostSongTask for a post made from the file, the
 * share bitmap and the current message text.
 */
package com.elterel.android.delitape;

import android.app.ProgressDialog;
import android.view.View;

import com.elterel.android.delitape.analytics.Event;
import com.elterel.android.delitape.analytics.EventParams;
import com.elterel.android.delitape.analytics.ParamKey;
import com.elterel.android.resources.StringResources;

import java.io.File;

final class TwitterShareClickListener implements View.OnClickListener {
  final ShareActivity activity;
  private final File file;

  TwitterShareClickListener(ShareActivity activity, File file) {
    this.activity = activity;
    this.file = file;
  }

  @Override
  public final void onClick(View v) {
    String event = Event.twitterShareClicked.toString();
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
    // Unlike FacebookShareClickListener, this listener does not store the dialog on the activity;
    // only the post holds it, and TwitterDialogCancelListener dismisses it from there.
    progress.show();
    String caption = activity.messageView.getText().toString();
    // Setting twitter to true and facebook to false selects the Twitter branch of postSong.
    SharePost post = new SharePost(true, false, this.file,
        activity.shareBitmap, caption, progress);
    new PostSongTask(activity).execute(new SharePost[] { post });
  }
}
