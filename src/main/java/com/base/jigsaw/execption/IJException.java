/*
 * A single error callback, handed to every view builder.
 */
package com.base.jigsaw.execption;

/**
 * Receives the failures of loading or building a page.
 */
public interface IJException {
    void onException(Exception e);
}
