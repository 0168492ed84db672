package com.elterel.android.delitape;

import android.os.Bundle;
import android.util.Log;

import com.b.a.d;
import com.b.a.g;
import com.b.a.k;
import com.elterel.android.delitape.facebook.EventBus;

/**
 * Handles the Facebook login outcomes for one pending post.
 */
final class FacebookLoginListener implements g {
  final PostSongTask task;
  private final SharePost post;

  private final Runnable onDone;

  FacebookLoginListener(PostSongTask task, SharePost post,
      Runnable onDone) {
    this.task = task;
    this.post = post;
    this.onDone = onDone;
  }

  /**
   * On login success, the profile is fetched; onDone then posts the photo.
   */
  @Override
  public final void a(Bundle values) {
    EventBus.onLoginSuccess();
    Bundle parameters = new Bundle();
    parameters.putString("fields", "name");
    task.activity.sessionManager.getAsyncRunner().a(
        "me", parameters,
        new ProfileFetchCallback(task.activity,
            post.progressDialog, this.onDone));
  }

  /**
   * Each failure clears the stored Facebook name and id and ends the share without posting.
   */
  @Override
  public final void a(k exception) {
    exception.getMessage();
    EventBus.onLoginError();
    Log.e(ShareActivity.TAG,
        "Could not login to facebook: "
            + exception.getMessage(), exception);
    logError(exception);
    task.activity.ifPosting(post);
  }

  @Override
  public final void a(d error) {
    String message = error.getMessage();
    EventBus.onLoginError();
    Log.e(ShareActivity.TAG,
        "Could not login to facebook: " + message, error);
    logError(error);
    task.activity.ifPosting(post);
  }

  /**
   * Cancellation is handled like a failure, with no error object.
   */
  @Override
  public final void a() {
    EventBus.onLoginError();
    logError(null);
    task.activity.ifPosting(post);
  }

  /**
   * Logs the error, if any, and clears the stored Facebook identity.
   */
  private void logError(Throwable error) {
    if (error != null)
      Log.e(ShareActivity.TAG,
          "facebook error: " + error.getMessage(), error);
    else
      Log.e(ShareActivity.TAG, "facebook error", error);
    task.activity.sessionManager.setFacebookUserName(null);
    task.activity.sessionManager.setFacebookUserId(null);
  }
}
