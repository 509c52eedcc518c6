/*
 * Receives a download's progress, its finish with the file's location, and its error, each by task
 * id.
 */
package com.calvalio.cobbler.download;

public interface DownloadObserver {
    void onLoading(long taskId, float speedByte, long curr, long total, int progress);

    void onFinish(long taskId, String path, String fileName);

    void onError(long taskId, String msg, long retry, long cost);
}
