/*
 * Worker thread that performs one request through the owner's shared session and reports the
 * outcome to its callback.
 */
package com.service.auth;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class RequestThread extends Thread {

	final Requester owner;
	
    private final String url;
    private final Bundle params;
    private final String method;
    private final RequestCallback callback;

    private final Object state;

    RequestThread(Requester owner, String url, Bundle params,
            String method, RequestCallback callback) {
    	
    	this.owner = owner;
        this.url = url;
        this.params = params;
        this.method = method;
        this.callback = callback;

        this.state = null;
    }

    @Override
    public final void run() {
        try {
            // Callbacks run on this worker thread, not the caller's, so a callback that touches
            // the UI has to hand the work to the main thread.
            String resp = owner.session.request(this.url, this.params, this.method);
            this.callback.onSuccess(resp);
        } catch (FileNotFoundException e) {
            this.callback.onFileNotFound(e);
        } catch (MalformedURLException e) {
            this.callback.onMalformedUrl(e);
        } catch (IOException e) {
            this.callback.onIOError(e);
        }
    }
}
