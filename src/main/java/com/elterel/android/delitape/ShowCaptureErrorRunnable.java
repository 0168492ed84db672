/*
 * Posted by ShareCaptureCallback when a capture fails; it shows the screenshot error toast through
 * that callback's activity.
 */
package com.elterel.android.delitape;

import com.elterel.android.resources.StringResources;

final class ShowCaptureErrorRunnable implements Runnable {

    final ShareCaptureCallback callback;

    ShowCaptureErrorRunnable(ShareCaptureCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.showToast(callback.activity.getString(StringResources.SCREENSHOT_ERROR));
    }
}
