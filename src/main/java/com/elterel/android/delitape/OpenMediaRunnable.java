/*
 * Opens MediaActivity for a result with request code 1337 and applies the custom enter and exit
 * animations.
 */
package com.elterel.android.delitape;

import android.content.Intent;

import com.elterel.android.resources.AnimationResources;
import com.elterel.android.delitape.media.MediaActivity;

final class OpenMediaRunnable implements Runnable {

    final CassettePlayerBaseActivity activity;

    OpenMediaRunnable(CassettePlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, MediaActivity.class);
        // The result comes back to the activity's onActivityResult under this request code.
        activity.startActivityForResult(intent, 1337);
        // Called straight after startActivityForResult so that the animations apply to that
        // transition.
        activity.overridePendingTransition(AnimationResources.ACTIVITY_ENTER, AnimationResources.ACTIVITY_EXIT);
    }
}
