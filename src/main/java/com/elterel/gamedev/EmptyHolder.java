/*
 * Declares a final class that has no fields or methods.
 */
package com.elterel.gamedev;

public final class EmptyHolder {
}
