/*
 * Downloads one file per request over HTTP on a new thread. addTask stores the task and its
 * observer under the request's id. startTask must come after it, because it looks the task up by
 * that id and starts the thread. The thread writes the body to filePath/fileName. After each read,
 * at the end and on failure, it stores a fresh snapshot in TaskQueue and asks
 * DownloadObserverManager to notify the observers.
 */
package com.calvalio.cobbler.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a request's file on its own thread, telling the observers its progress and end.
 */
public class EditorDownloader {

    public static void addTask(DownloadRequest request, DownloadObserver observer) {
        TaskQueue.add(new DownloadTask(request));
        DownloadObserverManager.getInstance().registerObserver(request.taskId, observer);
    }

    public static void startTask(long taskId) {
        // A task that was not added first comes back null, and the download thread fails at once.
        DownloadTask task = TaskQueue.getTaskById(taskId);
        new Thread(() -> download(task), "cobbler-download-" + taskId).start();
    }

    private static void download(DownloadTask task) {
        DownloadRequest request = task.request;
        long start = System.currentTimeMillis();
        // The directory must already exist, because FileOutputStream does not create it.
        File file = new File(request.filePath, request.fileName);
        long current = 0;
        // Stays -1 when the server gives no length, which makes progress 0.
        long total = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the body, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    notify(request, DownloadTask.STATE_LOADING, current, total, null, start);
                }
            }
            // The streams are closed before this notice, so the file is complete when observers
            // hear of it.
            notify(request, DownloadTask.STATE_FINISH, current, total, null, start);
        } catch (Exception e) {
            // The partial file is deleted. A null message is sent as the text "null".
            file.delete();
            notify(request, DownloadTask.STATE_ERROR, current, total, String.valueOf(e.getMessage()), start);
        }
    }

    /**
     * Queues the task's state as it is now, so that each notice the observers get on the main
     * thread tells the state it was sent with.
     */
    private static void notify(DownloadRequest request, int state, long current, long total, String errorMsg, long start) {
        DownloadTask task = new DownloadTask(request);
        task.state = state;
        task.current = current;
        task.total = total;
        // 512 of 2048 bytes gives 25. An unknown total gives 0.
        task.progress = total > 0 ? (int) (current * 100 / total) : 0;
        task.cost = System.currentTimeMillis() - start;
        // Bytes per second: 8192 bytes after 500 ms give 16384. A cost of 0 is taken as 1 ms to
        // avoid dividing by zero.
        task.speed = current * 1000f / Math.max(1, task.cost);
        task.errorMsg = errorMsg;
        // Replaces the task stored under this id, so TaskQueue holds the latest state.
        TaskQueue.add(task);
        DownloadObserverManager.getInstance().notifyObservers(request.taskId);
    }
}
