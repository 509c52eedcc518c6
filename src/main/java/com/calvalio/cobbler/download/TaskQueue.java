/*
 * Holds one DownloadTask per task id in a concurrent map. Adding again replaces the earlier entry,
 * and nothing here ever removes one.
 */
package com.calvalio.cobbler.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloads by task id.
 */
public class TaskQueue {
    private static final Map<Long, DownloadTask> TASKS = new ConcurrentHashMap<>();

    public static void add(DownloadTask task) {
        TASKS.put(task.request.taskId, task);
    }

    public static DownloadTask getTaskById(long taskId) {
        return TASKS.get(taskId);
    }
}
