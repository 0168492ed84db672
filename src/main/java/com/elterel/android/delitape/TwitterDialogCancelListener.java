/*
 * When the dialog this listener is attached to is cancelled, dismisses the post's progress dialog
 * and then calls twitterClient.a(). Any URL or IO error is printed instead of thrown.
 */
package com.elterel.android.delitape;

import android.content.DialogInterface;

import java.io.IOException;
import java.net.MalformedURLException;

final class TwitterDialogCancelListener implements DialogInterface.OnCancelListener {
  final PostSongTask task;
  private final SharePost post;

  TwitterDialogCancelListener(PostSongTask task, SharePost post) {
    this.task = task;
    this.post = post;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    post.progressDialog.dismiss();
    try {
      task.activity.twitterClient.a();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
