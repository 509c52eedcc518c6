/*
 * A plain tally: callers add to totalCost and msgNum directly, and toString prints all three for
 * reports.
 */
package com.base.apm.trace.tracer;

/**
 * Main-looper messages taken together: the first one's text, how many, and their cost in ms.
 */
public class MessageBox {
    public long totalCost;
    public int msgNum;
    private String info;

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "{info=" + info + ", totalCost=" + totalCost + ", msgNum=" + msgNum + "}";
    }
}
