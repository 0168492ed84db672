/*
 * Receives the result of a screen capture for sharing. On success it closes the progress dialog
 * and starts ShareActivity, passing the screenshot path, share text, app name, app id and screen
 * size as extras. If building or starting that intent throws, it logs the error, dismisses the
 * dialog and shows the screenshot error toast. On a capture failure it posts the same toast to the
 * UI thread.
 */
package com.elterel.android.delitape;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.elterel.android.resources.StringResources;

import org.andengine.entity.util.ScreenCapture.IScreenCaptureCallback;

final class ShareCaptureCallback implements IScreenCaptureCallback {

    final CassettePlayerBaseActivity activity;

    private final ProgressDialog progressDialog;

    private final String shareText;

    ShareCaptureCallback(CassettePlayerBaseActivity activity,
                         ProgressDialog progressDialog,
                         String shareText) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.shareText = shareText;
    }

    @Override
    public final void onScreenCaptured(String pFilePath) {
        try {

            // Dismiss progress indicator
            progressDialog.dismiss();

            // Launch resultant activity
            Intent showNextPicture = new Intent(activity, ShareActivity.class);
            showNextPicture.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            showNextPicture.putExtra("appName", activity.getAppName());
            showNextPicture.putExtra("fbAppId", activity.getFacebookAppId());
            showNextPicture.putExtra("screenshotPath", pFilePath);
            showNextPicture.putExtra("shareText", shareText);
            // The screen size goes in as two separate int extras, x and y.
            showNextPicture.putExtra("screenSizeX", activity.screenSize.x);
            showNextPicture.putExtra("screenSizeY", activity.screenSize.y);
            activity.startActivity(showNextPicture);
        } catch (Exception e) {
            Log.e(CassettePlayerBaseActivity.class.getSimpleName(), e.getMessage(), e);
            // Dismissed again here because the exception may have come before the first dismiss.
            progressDialog.dismiss();
            activity.showToast(activity.getString(StringResources.SCREENSHOT_ERROR));
        }
    }

    @Override
    public final void onScreenCaptureFailed(String pFilePath, Exception pException) {
        // The toast is posted through runOnUiThread instead of being shown directly; unlike the
        // other paths, this one does not dismiss the progress dialog.
        activity.runOnUiThread(new ShowCaptureErrorRunnable(this));
    }
}
