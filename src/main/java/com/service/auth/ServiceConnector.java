/*
 * Connects to a bound service over Messenger IPC. Once connected, it sends the session's access
 * token in a message whose replyTo is a local messenger backed by ServiceHandler, which handles
 * the service's reply. A failed send and a disconnect are both reported to the listener as service
 * errors.
 */
package com.service.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class ServiceConnector implements ServiceConnection {

	final AuthSession auth;
	final Context context;
	final Messenger replyMessenger;
	final ServiceListener listener;
	Messenger serviceMessenger;
	
	public ServiceConnector(AuthSession auth, Context context, ServiceListener listener) {
		this.auth = auth;
    	// The handler keeps this connector so that, on reply, it can reach the session, the
    	// listener and the context used to unbind.
    	replyMessenger = new Messenger(new ServiceHandler(this));
    	serviceMessenger = null;
        this.context = context;
        this.listener = listener;
	}

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        serviceMessenger = new Messenger(service);
        Bundle parameters = new Bundle();
        parameters.putString("access_token", auth.accessToken);
        Message msg = Message.obtain();
        msg.setData(parameters);
        msg.replyTo = replyMessenger;
        try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
        	listener.onServiceError(
        			new Error("Service connection error"));
		}
      }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
    	listener.onServiceError(
    			new Error("Service disconnected"));
    	// After a disconnect the binding is released here; the handler releases it in the same way
    	// after a reply.
    	context.unbindService(this);
    }
}
