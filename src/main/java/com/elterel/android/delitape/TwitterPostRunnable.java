/*
 * Built by PostSongTask and handed to runWithTwitterSession along with TwitterLoginErrorRunnable.
 */
package com.elterel.android.delitape;

import android.util.Log;

import com.elterel.android.delitape.analytics.Event;
import com.elterel.android.delitape.analytics.EventParams;
import com.elterel.android.delitape.analytics.ParamKey;
import com.elterel.android.resources.StringResources;

import twitter4j.Status;
import twitter4j.StatusUpdate;

/**
 * Tweets the caption with the file attached, then reports the result through showShareResult.
 */
final class TwitterPostRunnable implements Runnable {
  final PostSongTask task;
  private final SharePost post;

  TwitterPostRunnable(PostSongTask task, SharePost post) {
    this.task = task;
    this.post = post;
  }

  @Override
  public final void run() {
    try {
      Log.i(ShareActivity.TAG,
          "on twitter login success - post status update");

      // The status text is the caption and the media is the post's file; updateStatus is a
      // blocking network call.
      StatusUpdate status = new StatusUpdate(post.caption);
      status.setMedia(post.file);
      Status tweetStatus = task.activity.getTwitterClient()
          .b().updateStatus(status);

      // A null status counts as a failure and adds the tweetFailed message, but unlike the catch
      // block it passes no event to f.a.
      if (tweetStatus != null)
        post.twitterPosted = true;
      else
        post.errors.add(task.activity
            .getString(StringResources.tweetFailed));
    } catch (Exception e) {
      Log.e(ShareActivity.TAG,
          "Could not tweet: " + e.getMessage(), e);
      // Any exception, from the media file or the service, adds tweetFailed and passes a
      // twitterShareFinished event with loggedIn true, shared false and the exception message.
      post.errors.add(task.activity
          .getString(StringResources.tweetFailed));
      final String event = Event.twitterShareFinished
          .toString();
      EventParams params = new EventParams()
          .put(
              ParamKey.tapeId,
              String.valueOf(AppSettings.getInstance()
                  .getDesignName()))
          .put(ParamKey.loggedIn, String.valueOf(true))
          .put(ParamKey.error, e.getMessage())
          .put(ParamKey.shared, String.valueOf(false))
          .put(ParamKey.cancelled, String.valueOf(false));
      com.flurry.android.f.a(event, params.getParams());
    }
    // showShareResult runs on every path, so the share always ends.
    ShareActivity.showShareResult(task.activity, post);
  }
}
