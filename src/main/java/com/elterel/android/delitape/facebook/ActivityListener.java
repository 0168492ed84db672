package com.elterel.android.delitape.facebook;

/**
 * Marks a listener bound to an activity; it has no members.
 */
public interface ActivityListener {
}
