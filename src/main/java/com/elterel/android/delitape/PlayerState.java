/*
 * Lifecycle states of the music player service; the loader sets Preparing.
 */
package com.elterel.android.delitape;

public enum PlayerState {
  Retrieving, Stopped, Preparing, Playing, Paused, FullStopped
}
