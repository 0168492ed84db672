/*
 * Shares the image at the stored path through the system share chooser. It first passes an
 * otherShareClicked event to f.a, with the design name, file extension, usage duration and days
 * since first use. It then builds an ACTION_SEND intent whose title and subject are both the
 * activity's current message text.
 */
package com.elterel.android.delitape;

import android.content.Intent;
import android.net.Uri;

import com.elterel.android.delitape.analytics.Event;
import com.elterel.android.delitape.analytics.EventParams;
import com.elterel.android.delitape.analytics.ParamKey;
import com.elterel.android.resources.StringResources;

final class OtherShareRunnable implements Runnable {
  final OtherShareClickListener listener;
  private final String path;

  OtherShareRunnable(OtherShareClickListener listener, String path) {
    this.listener = listener;
    this.path = path;
  }

  @Override
  public final void run() {
    String event = Event.otherShareClicked.toString();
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

    final String caption = listener.activity.messageView
        .getText().toString();
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_TITLE, caption);
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, caption);
    shareIntent.putExtra(Intent.EXTRA_STREAM,
        Uri.parse("file://" + this.path));
    shareIntent.setType("image/jpeg");
    // createChooser shows the list of matching apps under the chooser title instead of starting a
    // default handler.
    listener.activity.startActivity(Intent.createChooser(
        shareIntent,
        listener.activity.getString(StringResources.shareChooserTitle)));
  }
}
