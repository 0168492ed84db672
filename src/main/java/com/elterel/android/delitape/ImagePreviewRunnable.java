/*
 * Sizes the activity's preview image to the bitmap's dimensions minus 20 pixels each way, then
 * shows the bitmap; for example, a 300 by 200 bitmap gives a 280 by 180 view.
 */
package com.elterel.android.delitape;

import android.graphics.Bitmap;
import android.view.ViewGroup;

final class ImagePreviewRunnable implements Runnable {
  final ShareActivity activity;
  private final Bitmap bitmap;

  ImagePreviewRunnable(ShareActivity activity, Bitmap bitmap) {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  @Override
  public final void run() {
    ViewGroup.LayoutParams layout = activity.previewImage
        .getLayoutParams();
    layout.width = bitmap.getWidth() - 20;
    layout.height = bitmap.getHeight() - 20;
    activity.previewImage.setLayoutParams(layout);
    activity.previewImage.requestLayout();
    activity.previewImage.setImageBitmap(bitmap);
  }
}
