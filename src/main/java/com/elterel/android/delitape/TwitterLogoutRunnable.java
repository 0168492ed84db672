/*
 * Clears the saved Twitter token, secret and screen name by saving nulls, then calls
 * twitterClient.a(). Any exception, including a malformed URL, is logged instead of thrown.
 */
package com.elterel.android.delitape;

import android.util.Log;

import java.net.MalformedURLException;

final class TwitterLogoutRunnable implements Runnable {
  final ShareActivity activity;

  TwitterLogoutRunnable(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      activity.sessionManager.saveTwitterToken(null, null,
          null);
      activity.twitterClient.a();
    } catch (MalformedURLException error) {
      Log.e(ShareActivity.TAG,
          "Error on twitter logout: "
              + error.getMessage(), error);
    } catch (Exception error) {
      Log.e(ShareActivity.TAG,
          "Error on twitter logout: "
              + error.getMessage(), error);
    }
  }
}
