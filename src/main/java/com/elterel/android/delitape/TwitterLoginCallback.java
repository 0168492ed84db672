/*
 * Receives the result of a Twitter login for the holder's activity. onComplete saves the new
 * access token and screen name, passes the stored session's token and secret to twitterClient.a,
 * and starts onSuccess on a thread named "twitter-done". A TwitterException during completion only
 * logs and runs onFailure. onCancel re-prompts and logs but runs neither runnable.
 */
package com.elterel.android.delitape;

import android.os.Bundle;
import android.util.Log;

import com.elterel.android.delitape.analytics.Event;
import com.elterel.android.delitape.analytics.EventParams;
import com.elterel.android.delitape.analytics.ParamKey;
import com.service.auth.AuthException;
import com.service.auth.AuthListener;
import com.service.auth.DialogError;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

final class TwitterLoginCallback implements AuthListener {
  /**
   * The holder supplies the activity whose client and session manager every callback uses.
   */
  final RunAfterPermission holder;
  private final Runnable onFailure;
  private final Runnable onSuccess;

  TwitterLoginCallback(RunAfterPermission holder, Runnable onFailure,
      Runnable onSuccess) {
    this.holder = holder;
    this.onFailure = onFailure;
    this.onSuccess = onSuccess;
  }

  /**
   * Login failure from the client: records an unshared, logged-out finish event, asks the user to
   * log in again, then runs onFailure if one was given.
   */
  @Override
  public final void onAuthError(AuthException exception) {
    com.flurry.android.f.a(Event.twitterShareFinished.toString(),
        new EventParams().put(ParamKey.tapeId,
            String.valueOf(AppSettings.getInstance()
                .getDesignName()))
            .put(ParamKey.loggedIn, String.valueOf(false))
            .put(ParamKey.error, exception.getMessage())
            .put(ParamKey.shared, String.valueOf(false))
            .put(ParamKey.cancelled, String.valueOf(false))
            .getParams());
    // promptTwitterLogin is called before the log and before onFailure, so the prompt is requested
    // even when onFailure is null.
    holder.activity.promptTwitterLogin();
    Log.e(ShareActivity.TAG, "Twitter error on login: "
        + exception.getMessage(), exception);
    if (this.onFailure != null)
      this.onFailure.run();
  }

  @Override
  public final void onError(DialogError error) {
    // onError does the same event, prompt, log and onFailure as onAuthError, with the dialog
    // error's message as the error parameter.
    com.flurry.android.f.a(Event.twitterShareFinished.toString(),
        new EventParams().put(ParamKey.tapeId,
            String.valueOf(AppSettings.getInstance()
                .getDesignName()))
            .put(ParamKey.loggedIn, String.valueOf(false))
            .put(ParamKey.error, error.getMessage())
            .put(ParamKey.shared, String.valueOf(false))
            .put(ParamKey.cancelled, String.valueOf(false))
            .getParams());
    holder.activity.promptTwitterLogin();
    Log.e(ShareActivity.TAG, "Twitter error on login: "
        + error.getMessage(), error);
    if (this.onFailure != null)
      this.onFailure.run();
  }

  @Override
  public final void onComplete(Bundle values) {
    try {
      // If reading the token from the object returned by b() throws TwitterException, control goes
      // to the catch below and nothing is saved.
      AccessToken accessToken = this.holder.activity
          .twitterClient.b()
          .getOAuthAccessToken();
      Log.i(ShareActivity.TAG, "Twitter login ok: "
          + accessToken.getUserId());

      // The token is saved before runTwitterUpdate and getTwitterSession run, so both see the new
      // credentials.
      holder.activity.sessionManager
          .saveTwitterToken(accessToken.getToken(),
              accessToken.getTokenSecret(),
              holder.activity.twitterClient.b()
                  .getScreenName());

      ShareActivity.runTwitterUpdate(holder.activity);

      TwitterSession session = holder.activity.sessionManager
          .getTwitterSession();
      // A null session leaves the client's credentials unchanged; onSuccess still runs.
      if (session != null)
        this.holder.activity.twitterClient.a(session.getToken(),
            session.getTokenSecret());

      // onSuccess runs on a new thread, so it must not touch views directly.
      if (this.onSuccess != null) {
        Thread runnerThread = new Thread(this.onSuccess,
            "twitter-done");
        runnerThread.start();
      }
    } catch (TwitterException error) {
      Log.e(ShareActivity.TAG,
          "Twitter error on login completion: "
              + error.getMessage(), error);
      // ends the share as the other failures do
      if (this.onFailure != null)
        this.onFailure.run();
    }
  }

  @Override
  public final void onCancel() {
    // Cancelling only re-prompts and logs; onFailure is not run, and no event is passed to f.a.
    holder.activity.promptTwitterLogin();
    Log.e(ShareActivity.TAG, "Twitter login: canceled");
  }
}
