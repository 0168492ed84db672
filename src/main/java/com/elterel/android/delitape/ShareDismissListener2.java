package com.elterel.android.delitape;

import android.content.DialogInterface;

/**
 * Dismiss listener for the Twitter dialog; it does nothing.
 */
final class ShareDismissListener2 implements DialogInterface.OnDismissListener
{
  final PostSongTask task;

  ShareDismissListener2(PostSongTask task)
  {
    this.task = task;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
  }
}
