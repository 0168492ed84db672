/*
 * Passed along as onDone. When run, it starts a thread named "fb-post" that uploads the JPEG bytes
 * for the post, so run returns at once and the upload continues on that thread.
 */
package com.elterel.android.delitape;

import com.service.auth.AuthSession;

final class FacebookPostLauncher implements Runnable {
  final PostSongTask task;
  private final byte[] photo;
  private final SharePost post;
  private final AuthSession session;

  FacebookPostLauncher(PostSongTask task, byte[] photo,
      SharePost post, AuthSession session) {
    this.task = task;
    this.photo = photo;
    this.post = post;
    this.session = session;
  }

  @Override
  public final void run() {
    FacebookPostThread thread = new FacebookPostThread(this,
        "fb-post", this.photo, this.post, this.session);
    thread.start();
  }
}
