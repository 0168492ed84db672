/*
 * Handles the response to a "me" profile request. On success it parses the JSON, stores the name
 * and id in AppSettings, and runs onDone on the UI thread if the AppSettings Facebook session is
 * valid. A parse exception is logged and dismisses the progress dialog.
 */
package com.elterel.android.delitape;

import android.app.ProgressDialog;
import android.util.Log;

import com.service.auth.RequestCallback;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public final class ProfileFetchCallback implements RequestCallback {
  final ShareActivity activity;
  private ProgressDialog progressDialog;
  private Runnable onDone;

  public ProfileFetchCallback(ShareActivity activity,
      ProgressDialog progressDialog, Runnable onDone) {
    this.activity = activity;
    this.progressDialog = progressDialog;
    this.onDone = onDone;
  }

  @Override
  public final void onSuccess(final String response) {
    try {
      JSONObject json = new JSONObject(response);
      // getString throws JSONException when a key is missing, so a response such as {"name":"A"}
      // with no id goes to the catch block.
      String name = json.getString("name");
      String id = json.getString("id");
      AppSettings settings = AppSettings.getInstance();
      if (name != null && id != null) {
        settings.setFacebookUserName(name);

        settings.setFacebookUserId(id);
        // Name and id are stored before the session check, so they stay saved even when onDone is
        // skipped.
        if (settings.getFacebook().isSessionValid())
          if (this.onDone != null)
            this.activity.runOnUiThread(this.onDone);
      } else {
        settings.setFacebookUserName(null);
        settings.setFacebookUserId(null);
      }
    } catch (Exception error) {
      Log.e(ShareActivity.TAG, error.getMessage(), error);
      this.progressDialog.dismiss();
    }
  }

  /**
   * A failed request is handled like an unreadable response: logged, and the dialog dismissed.
   */
  @Override
  public final void onFileNotFound(FileNotFoundException error) {
    onRequestError(error);
  }

  @Override
  public final void onMalformedUrl(MalformedURLException error) {
    onRequestError(error);
  }

  @Override
  public final void onIOError(IOException error) {
    onRequestError(error);
  }

  private void onRequestError(Exception error) {
    Log.e(ShareActivity.TAG, error.getMessage(), error);
    this.progressDialog.dismiss();
  }
}
