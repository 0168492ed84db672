/*
 * Background task that carries out one share. doInBackground takes the first SharePost and starts
 * the Twitter flow when twitter is set, otherwise the Facebook flow when facebook is set. Each
 * flow finishes through callbacks that end in showShareResult. onPostExecute only clears the
 * post's bitmap reference.
 */
package com.elterel.android.delitape;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.service.auth.AuthSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PostSongTask extends AsyncTask {
  final ShareActivity activity;

  public PostSongTask(ShareActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected final void onProgressUpdate(Object[] values) {
  }

  @Override
  protected final void onPostExecute(Object result) {
    SharePost sharePost = (SharePost) result;
    if (sharePost.bitmap != null) {
      sharePost.bitmap = null;
    }
  }

  @Override
  protected final Object doInBackground(Object[] objects) {
    return postSong((SharePost[]) objects);
  }

  private SharePost postSong(SharePost[] posts) {
    // Only the first post is used, and an empty array throws.
    SharePost post = posts[0];
    if (post.twitter) {
      activity.twitterClient
          .a(new TwitterDialogDismissListener(this));
      activity.twitterClient
          .a(new TwitterDialogCancelListener(this, post));

      TwitterPostRunnable postRunnable = new TwitterPostRunnable(
          this, post);
      TwitterLoginErrorRunnable errorRunnable = new TwitterLoginErrorRunnable(
          this, post);
      // Both runnables end with showShareResult for this post, so whichever one
      // runWithTwitterSession runs closes the share.
      ShareActivity.runWithTwitterSession(activity, postRunnable, errorRunnable);
    } else if (post.facebook)
      try {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap is encoded once as JPEG at quality 90, and the bytes go to
        // FacebookPostLauncher for the later upload.
        post.bitmap.compress(
            Bitmap.CompressFormat.JPEG, 90, stream);
        byte[] byteArray = stream.toByteArray();
        stream.close();

        AuthSession facebook = activity.sessionManager.getFacebook();
        Runnable onDone = new FacebookPostLauncher(this,
            byteArray, post, facebook);
        // Without a valid session the user goes through authorization and FacebookLoginListener
        // fetches the profile; with one, the profile is fetched here. In both cases
        // ProfileFetchCallback decides whether onDone runs.
        if (!activity.sessionManager
            .isFacebookSessionValid()) {
          ShareActivity.keepOpenOnStop(activity);
          FacebookLoginListener loginListener = new FacebookLoginListener(
              this, post, onDone);
          activity.sessionManager.authorizeFacebook(
              activity, loginListener);
        } else {
          Bundle params = new Bundle();
          params.putString("fields", "name");
          activity.sessionManager
              .getAsyncRunner()
              .request(
                  "me",
                  params,
                  new ProfileFetchCallback(
                      activity, post.progressDialog,
                      onDone));
        }
      } catch (IOException error) {
        Log.e(ShareActivity.TAG,
            "Could not post song on facebook: "
                + error.getMessage(), error);
        // If encoding fails, the share still ends with a result.
        ShareActivity.showShareResult(activity, post);
      }
    return post;
  }
}
