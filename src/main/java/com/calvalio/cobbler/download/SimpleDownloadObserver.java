/*
 * Implements every DownloadObserver method as empty, so a subclass overrides only the events it
 * wants and ignores the others.
 */
package com.calvalio.cobbler.download;

/**
 * An observer that ignores what it does not override.
 */
public class SimpleDownloadObserver implements DownloadObserver {
    @Override
    public void onLoading(long taskId, float speedByte, long curr, long total, int progress) {
    }

    @Override
    public void onFinish(long taskId, String path, String fileName) {
    }

    @Override
    public void onError(long taskId, String msg, long retry, long cost) {
    }
}
