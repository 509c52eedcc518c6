/*
 * Maps a key to the object that holds that persistent value; only "LOGINID" is known.
 */
package com.base.track.storage.presistent.config;

import com.base.track.storage.presistent.LoginId;

/**
 * The values tracking keeps on the device, by key.
 */
public class PersistentLoader {

    public static Object loadPersistent(String key) {
        if ("LOGINID".equals(key)) {
            // A new LoginId on each call; they all share the same stored value.
            return new LoginId();
        }
        // Any other key, null included, fails here.
        throw new IllegalArgumentException("no persistent value " + key);
    }
}
