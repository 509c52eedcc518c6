/*
 * Receives a text reply's body on success, or the exception on failure.
 */
package com.base.track.http;

public abstract class StringCallback {

    public abstract void onSuccess(String body);

    public abstract void onError(Exception e);
}
