/*
 * Stand-in for a cloud host's message SDK (not served by any registry; the host is not rebuilt).
 * The host side is plain: what the game sends is kept in order, the game's listener is where the
 * host's replies are delivered, and the game is in this cloud only when cloudEnv is set.
 */
package com.alibaba.cloudgame;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteData {

    public interface RemoteDataListener {
        void onRemoteData(byte[] data);
    }

    public static boolean cloudEnv;
    public static final List<byte[]> sent = new CopyOnWriteArrayList<>();
    public static volatile RemoteDataListener listener;

    public RemoteData(Context context) {
    }

    public void setRemoteDataListener(RemoteDataListener remoteDataListener) {
        listener = remoteDataListener;
    }

    public boolean isAliCloudGameEnv() {
        return cloudEnv;
    }

    public void sendRemoteData(byte[] data) {
        sent.add(data);
    }
}
