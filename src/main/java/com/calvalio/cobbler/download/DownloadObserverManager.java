/*
 * Keeps a list of observers for each download task id in one static instance created when the
 * class loads. notifyObservers looks up the task in TaskQueue and posts delivery to the main
 * thread, where each observer is told of loading progress, finish or error. After any state other
 * than loading the task's list is cleared, so every observer is called at most once with an end
 * state.
 */
package com.calvalio.cobbler.download;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载任务监听者管理类
 *      1. 注册
 *      2. 删除
 *      3. 回调
 *
 */
public class DownloadObserverManager {

    public static DownloadObserverManager sManager;

    /**
     * CopyOnWriteArrayList lets notifyObserver go on iterating a snapshot while observers are
     * removed or the list is cleared during a callback.
     */
    public Map<Long/*taskId*/,CopyOnWriteArrayList<DownloadObserver>> mTaskObservers;

    public final Handler mMainHandler;


    static {
        sManager = new DownloadObserverManager();
    }

    public DownloadObserverManager() {
        mTaskObservers = new HashMap<>();
        // Tied to the main looper, so observer callbacks always run on the main thread whatever
        // thread calls notifyObservers.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static DownloadObserverManager getInstance() {
        return sManager;
    }

    public void registerObserver(long taskId, DownloadObserver observer) {
        CopyOnWriteArrayList<DownloadObserver> observerList = mTaskObservers.get(taskId);
        if (observerList == null) {
            observerList = new CopyOnWriteArrayList<>();
            observerList.add(observer);
        } else if (!observerList.contains(observer)){
            observerList.add(observer);
        } else {
            // 已经存在了，不需要进行重复添加
            return;
        }
        mTaskObservers.put(taskId, observerList);
    }

    public void removeObserver(long taskId, DownloadObserver observer) {
        CopyOnWriteArrayList<DownloadObserver> observerList = mTaskObservers.get(taskId);
        if (observerList == null) {
            return;
        }
        observerList.remove(observer);
    }

    public void removeObservers(long taskId) {
        CopyOnWriteArrayList<DownloadObserver> observerList = mTaskObservers.get(taskId);
        if (observerList == null) {
            return;
        }
        // Empties the list but keeps the map entry, so a later registration for the same id adds
        // to that same list.
        observerList.clear();
    }

    public void notifyObservers(final long taskId) {
        final CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if (downloadObserverList == null) {
            return;
        }

        // Nothing is posted when the task has no observers or is no longer in the queue.
        final DownloadTask task = TaskQueue.getTaskById(taskId);
        if (task == null) {
            return;
        }

        // The task's fields are read when the runnable runs, not when it is posted; if the task
        // has finished by then, the first runnable delivers onFinish and clears the list, and
        // later ones find it empty.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyObserver(downloadObserverList, task);
            }
        });
    }

    /**
     * Tells each observer the task's progress, end or error; after the end or an error the task's
     * observers are dropped.
     */
    private void notifyObserver(CopyOnWriteArrayList<DownloadObserver> observerList, DownloadTask task) {
        long taskId = task.request.taskId;
        for (DownloadObserver observer : observerList) {
            if (task.state == DownloadTask.STATE_LOADING) {
                observer.onLoading(taskId, task.speed, task.current, task.total, task.progress);
            } else if (task.state == DownloadTask.STATE_FINISH) {
                observer.onFinish(taskId, task.request.filePath, task.request.fileName);
            } else if (task.state == DownloadTask.STATE_ERROR) {
                observer.onError(taskId, task.errorMsg, task.retry, task.cost);
            }
        }
        // Any state other than loading clears the list, including a state none of the branches
        // above handles, in which case nothing was delivered.
        if (task.state != DownloadTask.STATE_LOADING) {
            removeObservers(taskId);
        }
    }
}
