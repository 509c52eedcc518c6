/*
 * Keeps a plain strong reference to the view, so detachView() must be called when the screen goes
 * away. shouldSkipRequest and isDestroyed are both just the detached check.
 */
package com.calvalio.base.mvp;

import android.util.Log;

/**
 * Holds the presenter's view between attachView and detachView. Requests check for it before they
 * touch the screen.
 */
public class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public boolean isViewDetached() {
        return view == null;
    }

    public boolean shouldSkipRequest() {
        return isViewDetached();
    }

    public boolean isDestroyed() {
        return isViewDetached();
    }

    /**
     * Records a failed request of a screen: the action, the page, the text shown, the account
     * (uid or mobile, "" when none) and the server's code and message.
     */
    public void reportError(String action, String page, String customMessage, String account, String code, String message) {
        // Only writes a warning to the Android log under the tag "SdkRequest"; nothing is sent to
        // a server.
        Log.w("SdkRequest", page + "/" + action + " failed: code=" + code + " message=" + message
                + " shown=" + customMessage + " account=" + account);
    }

    /**
     * Same as reportError, with every argument passed on unchanged.
     */
    public void logEvent(String action, String page, String customMessage, String account, String code, String message) {
        reportError(action, page, customMessage, account, code, message);
    }
}
