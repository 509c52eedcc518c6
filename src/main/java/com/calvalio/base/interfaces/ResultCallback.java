/*
 * CaptureUtils calls these synchronously on the caller's thread, with failures named by a short
 * code string.
 */
package com.calvalio.base.interfaces;

/**
 * The steps of a capture: onStart, then onSuccess or onFailure, then onFinish in every case.
 */
public interface ResultCallback<T> {

    void onStart();

    void onSuccess(T result);

    void onFailure(String errorCode);

    void onFinish();
}
