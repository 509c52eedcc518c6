package com.calvalio.base.mvp;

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
}
