package com.base.commonlib.callback;

import android.os.Bundle;

/**
 * Holds the game's callback, through which the SDK's screens hand their results to the game.
 */
public class CallbackManager {

    public interface GameCallback {
        void callback(String key, Bundle data);
    }

    private static final CallbackManager instance = new CallbackManager();

    private GameCallback callback;

    public static CallbackManager getInstance() {
        return instance;
    }

    public GameCallback getCallback() {
        return callback;
    }

    public void setCallback(GameCallback callback) {
        this.callback = callback;
    }
}
