package com.calvalio.base.mvp;

/**
 * Result of one SDK request, delivered on the main thread: onSuccess with the reply body or
 * onFailure, then onComplete.
 */
public interface RequestCallback {

    void onSuccess(Object body);

    void onFailure(String msg, int requestCode);

    void onComplete();
}
