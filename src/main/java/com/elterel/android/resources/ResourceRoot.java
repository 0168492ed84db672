/*
 * Declares an empty final class with no members or behavior.
 */
package com.elterel.android.resources;

public final class ResourceRoot {
}
