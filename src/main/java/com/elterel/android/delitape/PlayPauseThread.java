package com.elterel.android.delitape;

/**
 * Toggles play and pause on the deck from a background thread.
 */
final class PlayPauseThread extends Thread {

    final CassettePlayerBaseActivity activity;

    PlayPauseThread(CassettePlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A Thread starts only once, so each toggle needs a new PlayPauseThread.
        activity.deck.playOrPause();
    }
}
