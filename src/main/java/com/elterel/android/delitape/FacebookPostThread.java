/*
 * Runs on its own thread, started by FacebookPostLauncher, and sends a POST to me/photos through
 * the given session.
 */
package com.elterel.android.delitape;

import android.os.Bundle;
import android.util.Log;

import com.service.auth.AuthSession;

/**
 * Uploads the JPEG bytes and caption as a photo and reports through showShareResult.
 */
final class FacebookPostThread extends Thread {
  final FacebookPostLauncher launcher;
  private final byte[] photo;
  private final SharePost post;
  private final AuthSession session;

  FacebookPostThread(FacebookPostLauncher launcher,
      String threadName, byte[] photo, SharePost post,
      AuthSession session) {
    super(threadName);
    this.launcher = launcher;
    this.photo = photo;
    this.post = post;
    this.session = session;
  }

  @Override
  public final void run() {
    Bundle parameters = new Bundle();
    try {
      parameters.putByteArray("photo", this.photo);
      parameters.putString("caption", this.post.caption);

      String result = session.request(
          "me/photos", parameters, "POST");
      // The post counts as published only when the response is non-empty, contains neither "Error"
      // nor "error", and, lowercased, contains a quoted "id" key; for example {"id":"123"} passes,
      // while any response holding the word error does not.
      if (result != null && result.length() > 0)
        if (!(result.contains("Error") | result
            .contains("error")))
          if (result.toLowerCase().contains("\"id\""))
            post.facebookPosted = true;
    } catch (Exception e) {
      Log.e(ShareActivity.TAG,
          "Could not post song on facebook: "
              + e.getMessage(), e);
    }
    // This line is reached after success, failure and exception alike, so the share result is
    // always shown.
    ShareActivity.showShareResult(this.launcher.task.activity, post);
  }
}
