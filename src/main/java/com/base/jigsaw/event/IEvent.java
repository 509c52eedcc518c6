/*
 * BaseView's click listeners call this with the bean's event string and the bean itself.
 */
package com.base.jigsaw.event;

import com.base.jigsaw.parser.ComponentBean;

/**
 * Receives the event of a component that the user clicked.
 */
public interface IEvent {
    void onEvent(String event, ComponentBean componentBean);
}
