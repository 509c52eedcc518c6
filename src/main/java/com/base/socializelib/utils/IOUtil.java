/*
 * Closes a stream and drops its IOException; null is ignored, and unchecked exceptions still reach
 * the caller.
 */
package com.base.socializelib.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing more can be done with it.
        }
    }
}
