package com.base.track.http;

public abstract class StringCallback {

    public abstract void onSuccess(String s);

    public abstract void onError(Exception e);
}
