/*
 * Ends a Twitter share whose login failed: it logs the failure, adds the localized login-failed
 * message to the post's errors and shows the share result.
 */
package com.elterel.android.delitape;

import android.util.Log;

import com.elterel.android.resources.StringResources;

final class TwitterLoginErrorRunnable implements Runnable {
  final PostSongTask task;
  private final SharePost post;

  TwitterLoginErrorRunnable(PostSongTask task, SharePost post) {
    this.task = task;
    this.post = post;
  }

  @Override
  public void run() {
    Log.e(ShareActivity.TAG, "on twitter login error");
    post.errors.add(task.activity
        .getString(StringResources.twitterLoginFailed));
    ShareActivity.showShareResult(task.activity, post);
  }
}
