/*
 * Contract for the step chain, implemented by RouteProcessServiceImpl; implementations supply the
 * three abstract calls, and notifyCancel needs no override.
 */
package com.calvalio.base.service;

/**
 * A chain of named steps (route paths of BaseRouteProcessService steps). Each step runs its
 * process(); the chain goes on to the next at notifyFinish() and stops at notifyInterrupt(). After
 * the last step the chain's end runs.
 */
public interface RouteProcessService {

    void start(Runnable onEnd, String... steps);

    void notifyFinish();

    void notifyInterrupt();

    /**
     * A screen leaves the chain: it stops, as at notifyInterrupt.
     */
    default void notifyCancel() {
        notifyInterrupt();
    }
}
