package com.service.auth;

/**
 * Failure of the authorization dialog's web page, carrying the page's error description.
 */
public class DialogError extends Throwable {

	/**
	 * This extends Throwable, not Exception, so catch (Exception e) does not catch it.
	 */
	public DialogError(String message) {
		super(message);
	}
}
