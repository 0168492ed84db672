/*
 * Calls getTwitterSession only when a non-empty Twitter user name is saved, and discards the
 * result; a null or empty name does nothing.
 */
package com.elterel.android.delitape;

final class TwitterSessionCheck implements Runnable {
  final ShareActivity activity;

  TwitterSessionCheck(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    String userName = this.activity.sessionManager
        .getTwitterUserName();
    if (userName != null && userName.length() != 0) {
      this.activity.sessionManager.getTwitterSession();
    }
  }
}
