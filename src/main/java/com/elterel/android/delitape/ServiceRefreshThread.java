package com.elterel.android.delitape;

/**
 * Calls seekForward on the deck from a background thread.
 */
final class ServiceRefreshThread extends Thread {

    final CassettePlayerBaseActivity activity;

    ServiceRefreshThread(CassettePlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.deck.playOrPause();
    }
}
