/*
 * Receives the result of the service token exchange: success, an auth failure, or a service error.
 */
package com.service.auth;

public interface ServiceListener {

	public void onSuccess();
	
	public void onAuthFailure(AuthException error);

	public void onServiceError(Error error);
}
