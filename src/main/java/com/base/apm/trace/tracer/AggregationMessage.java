/*
 * Groups the cost of main-thread message handling into MessageBox records kept in a bounded
 * history, and flags activity or service launches that run too long. Callers feed messages through
 * addMessage, recordMessageInfo or recordIdleHandlerInfo. Cheap messages accumulate in
 * curMessageBox until their summed cost passes 300 ms. Launch messages and single messages over
 * the threshold are archived as boxes of their own. judgeAnr measures elapsed time for launch
 * messages and, past 5 s or 20 s, logs the history and posts a callback on the Skynet handler
 * thread.
 */
package com.base.apm.trace.tracer;

import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.base.apm.AppActiveSkynetDelegate;
import com.base.apm.Skynet;
import com.base.apm.util.DeviceUtil;
import com.base.apm.util.SkynetHandlerThread;
import com.base.apm.util.SkynetLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Aggregation messages
 */
public class AggregationMessage {

    /**
     * Lazily created by getInstance on first call, so every caller that goes through getInstance
     * shares one history and one current box.
     */
    public static AggregationMessage INSTANCE;

    /**
     * 消息合并条数阈值
     */
    public static final int AGGREGATION_MSG_NUM_THRESHOLD = 100;

    /**
     * Oldest box at index 0 and newest at the end. archive keeps it at no more than 100 entries.
     */
    public List<MessageBox> messageBoxList = new ArrayList<>();


    /**
     * Open box still collecting costs. It is set to null after each archive and recreated on the
     * next record call.
     */
    public MessageBox curMessageBox;

    public static final String TAG = "Skynet.AggregationMessage";

    public static final int LAUNCH_ACTIVITY_TIMEOUT = 5000;

    public static final int LAUNCH_SERVICE_TIMEOUT = 20000;

    /**
     * addMessage discards any cost of 600000 ms or more before touching any state.
     */
    public static final int ILLEGAL_MSG_COST = 600000;

    /**
     * 消息合并时间阈值
     */
    public static final int TOTAL_COST_THRESHOLD = 300;



    public static AggregationMessage getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AggregationMessage();
        }
        return INSTANCE;
    }

    private boolean judgeSystemComponent(String msgInfo) {
        if (!TextUtils.isEmpty(msgInfo)) {
            // Matches on the trailing message code first, then requires the text at offset 30 of
            // the dump to start with the ActivityThread$H class name. A string shorter than that
            // offset simply fails startsWith.
            if (msgInfo.endsWith("100") || msgInfo.endsWith("159") || msgInfo.endsWith("114")) {
                if (msgInfo.startsWith("android.app.ActivityThread$H", 30)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void recordSystemComponentMsg(String msgInfo, long cost) {
        MessageBox messageBox = new MessageBox();
        messageBox.totalCost = cost;
        messageBox.msgNum = 1;
        messageBox.setInfo(msgInfo);
        archive(messageBox);
    }

    private void recordSystemComponentMsg(Message message, long cost) {
        MessageBox messageBox = new MessageBox();
        messageBox.totalCost = cost;
        messageBox.msgNum = 1;
        messageBox.setInfo(message.toString());
        archive(messageBox);
    }

    /**
     * 普通消息耗时累积到curMessageBox, 超过阈值时归档
     *
     * @param msgInfo msg.toString()
     * @param cost    msg处理耗时
     * @param wall    msg的wall time
     */
    private void recordCommonMessageInfo(String msgInfo, long cost, long wall) {
        if (curMessageBox == null) {
            curMessageBox = new MessageBox();
        }
        //1.先看消息本身耗时
        if (cost > TOTAL_COST_THRESHOLD) {
            // The open box is flushed first so the history stays in arrival order ahead of the
            // standalone box. For example, a 301 ms message archives the pending box and then a
            // one-message box of 301 ms.
            recordCurMessageBox();
            //整个消息本身耗时就已超过阈值，直接归档, 形成单独的事务
            recordTimeoutMsg(msgInfo, cost);
            return;
        }

        //2.加上本身耗时, 看看是否超过阈值
        if ((curMessageBox.totalCost + cost) > TOTAL_COST_THRESHOLD) {
            // The message that crosses the limit is counted into the box before it is archived.
            // For example, a box at 250 ms plus an 80 ms message is archived as 330 ms.
            curMessageBox.totalCost = curMessageBox.totalCost + cost;
            curMessageBox.msgNum++;
            recordCurMessageBox();
            return;
        }

        //3.当前耗时消息迭加到curMessageBox
        curMessageBox.totalCost = curMessageBox.totalCost + cost;
        curMessageBox.msgNum++;
    }

    //归档当前消息列表
    private void recordCurMessageBox() {
        // An empty box (msgNum 0) is dropped rather than archived.
        if (curMessageBox != null && curMessageBox.msgNum > 0) {
            archive(curMessageBox);
        }
        curMessageBox = null;
    }

    /**
     * Adds a box to the history, which is capped at 100 by removing the oldest entry.
     */
    private void archive(MessageBox messageBox) {
        messageBoxList.add(messageBox);
        if (messageBoxList.size() > AGGREGATION_MSG_NUM_THRESHOLD) {
            // With 100 boxes stored, adding a 101st removes the box at index 0, so the list
            // returns to 100.
            messageBoxList.remove(0);
        }
    }

    private void recordTimeoutMsg(String msgInfo, long cost) {
        MessageBox messageBox = new MessageBox();
        messageBox.totalCost = cost;
        messageBox.msgNum = 1;
        messageBox.setInfo(msgInfo);
        archive(messageBox);
    }

    private void recordTimeoutMsg(Message message, long cost) {
        MessageBox messageBox = new MessageBox();
        messageBox.totalCost = cost;
        messageBox.msgNum = 1;
        messageBox.setInfo(message.toString());
        archive(messageBox);
    }

    private void dealLaunchActivity(long executeTime) {
        // Anything under 5000 ms returns before memory or history is read.
        if (executeTime < LAUNCH_ACTIVITY_TIMEOUT) {
            return;
        }
        final boolean isForeground = AppActiveSkynetDelegate.INSTANCE.isAppForeground();
        // Foreground state and memory are captured now, on the calling thread. The posted runnable
        // then reports values from the moment of the timeout rather than from when it runs.
        long[] mem = dumpMemory();

        StringBuffer sb = new StringBuffer();
        sb.append("launch activity timeout, cost=");
        sb.append(executeTime);
        sb.append("ms");
        sb.append("\n");
        sb.append(getHistoryMessages());
        SkynetLog.w(TAG, sb.toString());

        SkynetHandlerThread.getDefaultHandler().post(new Runnable() {
            @Override
            public void run() {
                CallBackCenter.triggerActivityThreadTimeout(isForeground, executeTime, mem);
            }
        });
    }

    private void dealCreateService(long executeTime) {
        // Uses the 20000 ms service limit. Otherwise it follows the same log-then-post steps as
        // dealLaunchActivity, including the same callback.
        if (executeTime < LAUNCH_SERVICE_TIMEOUT) {
            return;
        }
        final boolean isForeground = AppActiveSkynetDelegate.INSTANCE.isAppForeground();
        long[] mem = dumpMemory();


        StringBuffer sb = new StringBuffer();
        sb.append("launch service timeout, cost=");
        sb.append(executeTime);
        sb.append("ms");
        sb.append("\n");
        sb.append(getHistoryMessages());
        SkynetLog.w(TAG, sb.toString());

        SkynetHandlerThread.getDefaultHandler().post(new Runnable() {
            @Override
            public void run() {
                CallBackCenter.triggerActivityThreadTimeout(isForeground, executeTime, mem);
            }
        });
    }

    private boolean isLaunchServiceMsg(Message message) {
        // The code counts only what == 114 on a handler whose class name is exactly
        // ActivityThread$H as a service launch.
        if (message.what == 114
                && message.getTarget() != null
                && message.getTarget().getClass().getName().equals("android.app.ActivityThread$H")) {
            return true;
        }
        return false;
    }

    /**
     * An activity launch on ActivityThread$H: 100 before API 28, 159 (EXECUTE_TRANSACTION) after.
     */
    private boolean isLaunchActivityMsg(Message message) {
        return (message.what == 100 || message.what == 159)
                && message.getTarget() != null
                && message.getTarget().getClass().getName().equals("android.app.ActivityThread$H");
    }

    /**
     * 更新历史消息列表
     *
     * @param msgInfo   the msg
     * @param costTime  runtime of the msg
     */
    public void addMessage(Message msgInfo, long costTime) {
        if (costTime >= ILLEGAL_MSG_COST) {
            return;
        }
        if (curMessageBox == null) {
            curMessageBox = new MessageBox();
        }
        // Launch messages are always archived as single boxes, whatever their cost, after the open
        // box is flushed.
        if (isLaunchActivityMsg(msgInfo) || isLaunchServiceMsg(msgInfo)) {
            recordCurMessageBox();
            recordSystemComponentMsg(msgInfo, costTime);
        } else if (costTime > TOTAL_COST_THRESHOLD) {
            recordCurMessageBox();
            recordTimeoutMsg(msgInfo, costTime);
        } else {
            // The Message is converted to its string form here. The wall argument is always passed
            // as 0 on this path.
            recordCommonMessageInfo(msgInfo.toString(), costTime, 0);
        }
    }



    /*
     *消息耗时判断，超过阈值尝试dump 信息
     */
    public void judgeAnr(Message message) {
        boolean isLaunchService = false;
        boolean isLaunchActivity = isLaunchActivityMsg(message);
        if (!isLaunchActivity) {
            isLaunchService = isLaunchServiceMsg(message);
        }
        // getWhen is the scheduled uptime of the message, so the result includes time spent
        // waiting in the queue as well as handling time. For example, a message scheduled at 1000
        // and checked at 7000 gives 6000 ms, which passes the activity limit.
        long executeTime = SystemClock.uptimeMillis() - message.getWhen();
        if (isLaunchActivity) {
            dealLaunchActivity(executeTime);
        } else if (isLaunchService) {
            dealCreateService(executeTime);
        }
    }


    /**
     * 记录普通的msg的信息
     *
     * @param rawMessage 为 msg.toString()
     * @param cost       ms
     */
    public void recordMessageInfo(String rawMessage, long cost, long wall) {
        if (curMessageBox == null) {
            curMessageBox = new MessageBox();
        }
        //if this msg belongs to system component, add as single tr, dump info is: android.app.ActivityThread$H
        if (judgeSystemComponent(rawMessage)) {
            recordCurMessageBox();
            recordSystemComponentMsg(rawMessage, cost);
        } else {
            //can be probably aggregate msgs
            recordCommonMessageInfo(rawMessage, cost, wall);

        }
    }

    /*
     * 记录idle handler的耗时，看看是否要记入当前事务的
     */
    public void recordIdleHandlerInfo(String msgInfo, long cost) {
        // Idle handler costs join the same aggregation as ordinary messages, so they can fill or
        // close the open box.
        recordCommonMessageInfo(msgInfo, cost, 0);
    }

    /**
     * 获取历史消息列表
     *
     * @return Client msgs while dumping
     */
    public String getHistoryMessages() {
        StringBuffer sb = new StringBuffer();
        sb.append("history message list:\n");
        // Walks the list from the end, so the newest box is printed first. The open curMessageBox
        // is not included.
        for (int i = messageBoxList.size() - 1; i >= 0; i--) {
            MessageBox box = messageBoxList.get(i);
            sb.append(box.toString());
            sb.append("\n ");
        }
        if (Skynet.IsDebug) {
            SkynetLog.w(TAG, sb.toString());
        }
        return sb.toString();
    }

    /**
     * dump memory
     *
     * @return Dalvik Heap+Native Heap+VM
     */
    private long[] dumpMemory() {
        long dalvik = DeviceUtil.getDalvikHeap();
        long nativeHeap = DeviceUtil.getNativeHeap();
        long vmSize = DeviceUtil.getVmSize();
        // The order of the array is dalvik, native, VM size, and CallBackCenter receives it in
        // that order.
        return new long[]{dalvik, nativeHeap, vmSize};
    }
}
