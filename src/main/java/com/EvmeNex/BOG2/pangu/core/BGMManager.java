/*
 * Plays looping login music from a raw resource through one static MediaPlayer that every method
 * shares. PlayBGM must run first, because it stores the activity that RestartLoginBGM later uses
 * to rebuild the player. The release methods set the field back to null, and the null checks
 * elsewhere rely on that.
 */
package com.EvmeNex.BOG2.pangu.core;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

import com.EvmeNex.BOG2.pangu.R;

public class BGMManager {
    private static final String TAG = "---BGMManager";
    static MediaPlayer mediaPlayer;

    private static final BGMManager ourInstance = new BGMManager();
    Activity mActivity;

    public static BGMManager getInstance() {
        return ourInstance;
    }

    private BGMManager() {
    }

    public void PlayBGM(Activity activity) {
        Log.e(TAG, "开始播放背景音乐");
        if (activity == null) return;
        mActivity = activity;
        mediaPlayer = MediaPlayer.create(activity, R.raw.gulaozhenyan_shear_w65);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    public int PlayLoginBGMInUnity() {
        if (mediaPlayer == null)
            return 0;
        // The position is in milliseconds. It is read before release because a released player can
        // no longer be queried.
        int position = mediaPlayer.getCurrentPosition();
        mediaPlayer.release();
        mediaPlayer = null;
        Log.e(TAG, "播放进度:" + position);
        return position;
    }

    public void RestartLoginBGM() {
        if (mediaPlayer == null) {
            // Rebuilt from the activity saved by PlayBGM after PlayLoginBGMInUnity or StopLoginBGM
            // has released the player.
            mediaPlayer = MediaPlayer.create(mActivity, R.raw.gulaozhenyan_shear_w65);
            mediaPlayer.setLooping(true);
        }
        if (mediaPlayer.isPlaying()) {
            Log.e(TAG, "正在播放");
        } else {
            Log.e(TAG, "恢复播放");
        }
        mediaPlayer.start();
    }

    public void StartLoginBGM() {
        if (BGMManager.mediaPlayer == null) {
            Log.e(TAG, "StartLoginBGM mediaPlayer == null");
            return;
        }
        BGMManager.mediaPlayer.start();
        Log.e(TAG, "恢复播放");
    }

    public void PauseLoginBGM() {
        if (mediaPlayer == null)
            return;
        mediaPlayer.pause();
        Log.e(TAG, "暂停播放");
    }

    public void StopLoginBGM() {
        if (mediaPlayer == null)
            return;
        mediaPlayer.release();
        mediaPlayer = null;
        Log.e(TAG, "结束播放");
    }
}
