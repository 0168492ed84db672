/*
 * Handles the result of a Facebook authorization started for a share. On success it requests the
 * user's profile from "me" and hands onDone to a ProfileFetchCallback, which runs it on the UI
 * thread once name and id are read and the session is valid. On auth error, dialog error or
 * cancel, it reports a login error to EventBus, clears the saved user name and id, and shows the
 * share result for the post.
 */
package com.elterel.android.delitape;

import android.os.Bundle;
import android.util.Log;

import com.elterel.android.delitape.events.EventBus;
import com.service.auth.AuthException;
import com.service.auth.AuthListener;
import com.service.auth.DialogError;

final class FacebookLoginListener implements AuthListener {
  final PostSongTask task;
  private final SharePost post;

  private final Runnable onDone;

  FacebookLoginListener(PostSongTask task, SharePost post,
      Runnable onDone) {
    this.task = task;
    this.post = post;
    this.onDone = onDone;
  }

  @Override
  public final void onComplete(Bundle values) {
    EventBus.onLoginSuccess();
    Bundle parameters = new Bundle();
    // Only the name field is requested, and the callback also reads id from the response.
    parameters.putString("fields", "name");
    task.activity.sessionManager.getAsyncRunner().request(
        "me", parameters,
        new ProfileFetchCallback(task.activity,
            post.progressDialog, this.onDone));
  }

  @Override
  public final void onAuthError(AuthException exception) {
    EventBus.onLoginError();
    Log.e(ShareActivity.TAG,
        "Could not login to facebook: "
            + exception.getMessage(), exception);
    logError(exception);
    ShareActivity.showShareResult(task.activity, post);
  }

  @Override
  public final void onError(DialogError error) {
    String message = error.getMessage();
    EventBus.onLoginError();
    Log.e(ShareActivity.TAG,
        "Could not login to facebook: " + message, error);
    logError(error);
    ShareActivity.showShareResult(task.activity, post);
  }

  @Override
  public final void onCancel() {
    EventBus.onLoginError();
    logError(null);
    ShareActivity.showShareResult(task.activity, post);
  }

  private void logError(Throwable error) {
    if (error != null)
      Log.e(ShareActivity.TAG,
          "facebook error: " + error.getMessage(), error);
    else
      Log.e(ShareActivity.TAG, "facebook error", error);
    // Every failure path ends here, so name and id are set to null after any failed or cancelled
    // login.
    task.activity.sessionManager.setFacebookUserName(null);
    task.activity.sessionManager.setFacebookUserId(null);
  }
}
