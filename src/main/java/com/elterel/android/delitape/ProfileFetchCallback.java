package com.elterel.android.delitape;

import android.app.ProgressDialog;
import android.util.Log;

import com.elterel.android.delitape.facebook.RequestCallback;

import org.json.JSONObject;

/**
 * Handles the profile request: stores the name and id, then runs onDone on the UI thread.
 */
public final class ProfileFetchCallback extends RequestCallback {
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
  public final void onComplete(final String response) {
    try {
      JSONObject json = new JSONObject(response);
      // getString throws when a key is missing, so the else branch below is reached only if both
      // values are present.
      String name = json.getString("name");
      String id = json.getString("id");
      AppSettings settings = AppSettings.getInstance();
      if (name != null && id != null) {
        settings.setFacebookUserName(name);

        settings.setFacebookUserId(id);
        // onDone runs only when the Facebook check passes; otherwise the dialog stays open.
        if (settings.getFacebook().a())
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
}
