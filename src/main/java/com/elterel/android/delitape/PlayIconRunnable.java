/*
 * When run, sets the activity's play button to the play icon; as a Runnable it can be handed to
 * another thread for later.
 */
package com.elterel.android.delitape;

import com.elterel.android.resources.DrawableResources;

final class PlayIconRunnable implements Runnable {
  final CassettePlayerBaseActivity activity;

  PlayIconRunnable(CassettePlayerBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.playButton
        .setImageResource(DrawableResources.playIcon);
  }
}
