/*
 * Unchecked exception for authentication failures, carrying a message and, from the two-argument
 * constructor, a numeric error code (0 otherwise).
 */
package com.service.auth;

public final class AuthException extends RuntimeException {

	private String errorMessage = null;
	private int errorCode = 0;
	
	public AuthException(String message) {
		 super(message);
	}
	
	public AuthException(String message, int errorCode) {
		 super(message);
		 this.errorMessage = null;
		 this.errorCode = errorCode;
	}
}
