/*
 * Declares an empty final utility class with no fields or methods.
 */
package com.service.auth;

public final class Utils {
}
