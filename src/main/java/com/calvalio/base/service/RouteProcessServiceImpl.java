/*
 * Keeps the pending step paths in a deque along with the end action, both guarded by this object's
 * lock.
 */
package com.calvalio.base.service;

import com.base.router.launcher.Router;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * Runs one chain of steps at a time.
 */
public class RouteProcessServiceImpl implements RouteProcessService {

    private final Deque<String> steps = new ArrayDeque<>();
    private Runnable onEnd;

    @Override
    public void start(Runnable onEnd, String... steps) {
        // Drops any chain still pending, then runs the first step at once through notifyFinish();
        // with no steps, the end action runs right away.
        synchronized (this) {
            this.steps.clear();
            this.steps.addAll(Arrays.asList(steps));
            this.onEnd = onEnd;
        }
        notifyFinish();
    }

    /**
     * The current step is done: the next one runs, or the chain's end after the last.
     */
    @Override
    public void notifyFinish() {
        String next;
        Runnable end = null;
        synchronized (this) {
            // The next step is taken and onEnd cleared under the lock, so the end action runs at
            // most once; the step and the end run after the lock is released.
            next = steps.poll();
            if (next == null) {
                end = onEnd;
                onEnd = null;
            }
        }
        if (next != null) {
            ((BaseRouteProcessService) Router.getInstance().build(next).navigation()).process();
        } else if (end != null) {
            end.run();
        }
    }

    @Override
    public synchronized void notifyInterrupt() {
        steps.clear();
        onEnd = null;
    }
}
