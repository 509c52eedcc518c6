/*
 * Subclasses supply process() and name(). The chain calls are forwarded to whatever the router
 * returns for "/gsc_base/RouteProcessService", looked up again on each call, so a step reports to
 * that chain and does not run one of its own.
 */
package com.calvalio.base.service;

import com.base.router.launcher.Router;

/**
 * One step of the running chain, routed under its name().
 */
public abstract class BaseRouteProcessService implements RouteProcessService {

    public abstract void process();

    public abstract String name();

    private static RouteProcessService chain() {
        return (RouteProcessService) Router.getInstance().build("/gsc_base/RouteProcessService").navigation();
    }

    @Override
    public void start(Runnable onEnd, String... steps) {
        chain().start(onEnd, steps);
    }

    @Override
    public void notifyFinish() {
        chain().notifyFinish();
    }

    @Override
    public void notifyInterrupt() {
        chain().notifyInterrupt();
    }
}
