/*
 * An empty final class with no members, so nothing in it can be called.
 */
package com.elterel.android.delitape;

public final class PlaceholderClass {

}
