/*
 * Holds a snapshot of one download's state, filled in by EditorDownloader. progress runs from 0 to
 * 100, speed is in bytes per second, and cost is milliseconds since the start.
 */
package com.calvalio.cobbler.download;

/**
 * A download's state as its observers see it.
 */
public class DownloadTask {
    public static final int STATE_LOADING = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_ERROR = 3;

    public final DownloadRequest request;
    public int state;
    public float speed;
    public long current;
    public long total;
    public int progress;
    public String errorMsg;
    public long retry;
    public long cost;

    public DownloadTask(DownloadRequest request) {
        this.request = request;
    }
}
