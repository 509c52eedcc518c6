/*
 * One shared cached pool. A task takes an idle thread or a new one, so it never waits in a queue
 * behind other tasks.
 */
package com.calvalio.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's pool for requests that must start at once, off the main thread.
 */
public class RealTimeThreadPool {

    private static final RealTimeThreadPool instance = new RealTimeThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RealTimeThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
