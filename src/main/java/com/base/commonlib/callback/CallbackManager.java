/*
 * One shared instance holds a single game callback slot and a thread-safe map of one-shot
 * callbacks keyed by string. A waiting part registers under a key. The first notifyCallback for
 * that key removes the callback and runs it, so each registration fires at most once.
 */
package com.base.commonlib.callback;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the game's callback, through which the SDK's screens hand their results to the game, and
 * the SDK's own callbacks, each registered under a key by the part that waits for a result.
 */
public class CallbackManager {

    public interface GameCallback {
        void callback(String key, Bundle data);
    }

    public interface DataCallback {
        void callback(Bundle data);
    }

    private static final CallbackManager instance = new CallbackManager();

    /**
     * Only one game callback is kept; setting a new one replaces the old, and it is null until
     * set.
     */
    private GameCallback callback;
    private final Map<String, DataCallback> callbacks = new ConcurrentHashMap<>();

    public static CallbackManager getInstance() {
        return instance;
    }

    public GameCallback getCallback() {
        return callback;
    }

    public void setCallback(GameCallback callback) {
        this.callback = callback;
    }

    public void registerCallback(String key, DataCallback dataCallback) {
        // Registering again under a key that is still waiting replaces the earlier callback, which
        // then never fires.
        callbacks.put(key, dataCallback);
    }

    /**
     * Hands the result to the callback registered under the key, which is then removed.
     */
    public void notifyCallback(String key, Bundle data) {
        // remove is atomic on the concurrent map, so two notifications for one key cannot both
        // receive the callback; a key with nothing waiting is ignored.
        DataCallback dataCallback = callbacks.remove(key);
        if (dataCallback != null) {
            dataCallback.callback(data);
        }
    }
}
