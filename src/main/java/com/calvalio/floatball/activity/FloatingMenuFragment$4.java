/*
 * Receives the result of the permission request that checkRecordPermission makes before screen
 * recording. Entries are checked in array order. A refused storage permission shows a
 * go-to-settings dialog, handled by FloatingMenuFragment$4$1, and ends the flow. A refused audio
 * permission only shows a toast, and recording still goes ahead. If the external files directory
 * then lacks the minimum free space, the ball comes back with a toast; otherwise the fragment's
 * startRecording asks for screen-capture consent.
 */
package com.calvalio.floatball.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.HookActivityResult;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.floatball.FloatingManager;

import unnamed.DialogUtils;

public class FloatingMenuFragment$4 extends HookActivityResult.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The menu fragment that asked for the permissions. Its storage check and startRecording run
     * here after its menu has already been dismissed.
     */
    public final FloatingMenuFragment fragment;

    public FloatingMenuFragment$4(FloatingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{permissions, grantResults}, this, changeQuickRedirect, false, 5474, new Class[]{String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The request array is {storage, audio}, so a storage refusal returns before the audio
        // entry is looked at.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                // Example: results {denied, granted} show the dialog and return, so there is no
                // audio toast and no recording.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.createDialog(FloatingMenuFragment.currentActivity(), null, FloatingMenuFragment.currentActivity().getString(ResourceUtil.getStringId(FloatingMenuFragment.currentActivity(), "gsc_string_capture_recording_permission_request")),
                            null, FloatingMenuFragment.currentActivity().getString(ResourceUtil.getStringId(FloatingMenuFragment.currentActivity(), "cs_go_to_setting")),
                            null, new FloatingMenuFragment$4$1(this)).show();
                    return;
                }
            }
            if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(FloatingMenuFragment.currentActivity(), "未开启录音权限，屏幕录制将保持静音", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The threshold is 100 * 1024 * 1024 = 104,857,600 bytes, and isStorageAvailable requires
        // strictly more free bytes than that.
        if (!fragment.isStorageAvailable(FloatingMenuFragment.MIN_FREE_SPACE_TO_RECORD)) {
            FloatingManager.get().setBallVisibility(true, false);
            //提示存储空间不足，操作失败，弹窗
            Toast.makeText(FloatingMenuFragment.currentActivity(), "存储空间不足，操作失败", Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.startRecording();
    }
}
