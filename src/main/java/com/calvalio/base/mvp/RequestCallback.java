/*
 * From HttpRequest, T is the String body and requestCode is the HTTP status, or -1 on an I/O
 * error.
 */
package com.calvalio.base.mvp;

/**
 * Result of one SDK request, delivered on the main thread: onSuccess with the reply (the body, or
 * the model parsed from it) or onFailure, then onComplete.
 */
public interface RequestCallback<T> {

    void onSuccess(T body);

    void onFailure(String msg, int requestCode);

    void onComplete();
}
