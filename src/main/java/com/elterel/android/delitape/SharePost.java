/*
 * A mutable record of one share request, passed from the click listeners through PostSongTask to
 * the posting and result code.
 */
package com.elterel.android.delitape;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public final class SharePost {
  public boolean twitter = false;
  public boolean facebook = false;
  public File file;
  public Bitmap bitmap;
  public String caption;
  public ProgressDialog progressDialog;
  /**
   * facebookPosted and twitterPosted start false, and only the posting code sets them to true on
   * success.
   */
  public boolean facebookPosted = false;
  public boolean twitterPosted = false;
  public boolean cancelled = false;
  /**
   * A raw list of error messages; the Twitter posting code appends localized strings to it.
   */
  public List errors = new LinkedList();

  public SharePost(boolean twitter, boolean facebook,
      File file, Bitmap bitmap, String caption,
      ProgressDialog progressDialog) {
    super();
    this.twitter = twitter;
    this.facebook = facebook;
    this.file = file;
    this.bitmap = bitmap;
    this.caption = caption;
    this.progressDialog = progressDialog;

  }
}
