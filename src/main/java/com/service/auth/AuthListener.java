/*
 * Receives the outcome of an authentication: a result bundle, one of two error kinds, or
 * cancellation.
 */
package com.service.auth;

import android.os.Bundle;

public interface AuthListener {

    public void onComplete(Bundle values);

    public void onError(DialogError e);

    public void onAuthError(AuthException e);

    public void onCancel();
}
