/*
 * Receives a request's result: the response text on success, or the I/O failure, with
 * file-not-found and malformed-URL cases reported apart from other IOExceptions.
 */
package com.service.auth;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface RequestCallback {

	public void onSuccess(String response);

    public void onFileNotFound(FileNotFoundException e);

    public void onMalformedUrl(MalformedURLException e);

    public void onIOError(IOException e);
}
