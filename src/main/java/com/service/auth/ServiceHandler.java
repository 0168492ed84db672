/*
 * Handles the service's reply. With an access token, it stores the token and the expiry in the
 * session and reports success. Otherwise it reports an auth failure when an error code is present,
 * or a service error when it is not, and then unbinds the connection.
 */
package com.service.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {

	final ServiceConnector connection;

    ServiceHandler(ServiceConnector connection) {
    	this.connection = connection;
	}
	
    @Override
    public final void handleMessage(Message msg) {
           String accessToken = msg.getData().getString("access_token");
           // The expiry value is multiplied by 1000, so 3600 becomes 3600000; a missing key reads
           // as 0.
           long expires = msg.getData().getLong("expires_in") * 1000L;

           Bundle valuesCopy = (Bundle) msg.getData().clone();
           valuesCopy.putLong("expires_in", expires);

           if (accessToken != null) {
        	   connection.auth.setAccessToken(accessToken);
               connection.auth.setAccessExpiresIn(expires);
           	   if (connection.listener != null) {
           		   connection.listener.onSuccess();
           	   }
           } else {
           	   // Without a token the reply is treated as an error, and it is reported only when a
           	   // listener is set.
           	   if (connection.listener != null) {
	               String error = msg.getData().getString("error");

	               if (msg.getData().containsKey("error_code")) {
	                   int errorCode = msg.getData().getInt("error_code");
                       
                       connection.listener.onAuthFailure(new AuthException(error, errorCode));
	               } else {
	            	   // A reply with neither an error code nor error text falls back to a generic
	            	   // message.
	            	   Error serviceError = error != null ? 
	            			   new Error(error) : new Error("Unknown service error");
	                   connection.listener.onServiceError(serviceError);
	               }
        	   }
           }
           connection.context.unbindService(connection);
    }
}
