/*
 * Implementers override only the values they need; WebContainerEntrance turns each value into a
 * string argument for the container.
 */
package com.calvalio.webcontainer;

/**
 * How the web container shows a page: its size model (1 = the standard dialog), whether it can be
 * closed, the CallbackManager key its result goes to, and local mode (agree/refuse buttons that
 * answer "bundle_value") instead of the page's own answer ("bundle_web_value").
 */
public interface WebContainerConfig {

    default int sizeModel() {
        return 1;
    }

    default boolean enableClose() {
        return true;
    }

    /**
     * Null by default, so the answer reaches no callback.
     */
    default String callbackKey() {
        return null;
    }

    default boolean localMode() {
        return false;
    }
}
