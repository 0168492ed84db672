/*
 * A dismiss listener whose callback does nothing; it only keeps a reference to the task passed in.
 */
package com.elterel.android.delitape;

import android.content.DialogInterface;

final class TwitterDialogDismissListener implements DialogInterface.OnDismissListener
{
  final PostSongTask task;

  TwitterDialogDismissListener(PostSongTask task)
  {
    this.task = task;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
  }
}
