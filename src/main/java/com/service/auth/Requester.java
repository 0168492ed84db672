/*
 * Each request call starts a new RequestThread for a GET through the shared session, returns at
 * once, and delivers results through the callback.
 */
package com.service.auth;

import android.os.Bundle;

public final class Requester {

    AuthSession session;

    public Requester(AuthSession auth) {
        this.session = auth;
    }

    public final void request(String url, Bundle parameters,
            RequestCallback callback) {
        new RequestThread(this, url, parameters, 
                "GET", callback).start();
    }
}
