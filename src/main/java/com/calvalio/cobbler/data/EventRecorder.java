/*
 * Keeps a log of patch steps in memory and mirrors each one to PatchLog under the "Cobbler" tag.
 * One shared recorder is reached through defaultRecorder. Each method adds one fixed label, and
 * the error methods append the exception's message.
 */
package com.calvalio.cobbler.data;

import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.utils.PatchLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The steps of fetching, downloading, verifying and applying patches, in order; an error step
 * carries its exception's message.
 */
public class EventRecorder {
    private static final EventRecorder DEFAULT = new EventRecorder();

    /**
     * A CopyOnWriteArrayList lets download threads add while others read. Readers iterate over a
     * snapshot taken when they start.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    public static EventRecorder defaultRecorder() {
        return DEFAULT;
    }

    private void record(String event) {
        // The event is stored before it is logged.
        events.add(event);
        PatchLog.d(Constant.TAG, event);
    }

    public void configError(Exception e) {
        // An IOException with message "timeout" is stored as "config_error: timeout". A null
        // message gives "config_error: null".
        record("config_error: " + e.getMessage());
    }

    public void configNetSuccess() {
        record("config_net_success");
    }

    public void patchDownload() {
        record("patch_download");
    }

    public void patchDownloadSuccess() {
        record("patch_download_success");
    }

    public void patchDownloadFailed(Exception e) {
        record("patch_download_failed: " + e.getMessage());
    }

    public void patchVerify() {
        record("patch_verify");
    }

    public void patchVerifySuccess() {
        record("patch_verify_success");
    }

    public void patchVerifyError(Exception e) {
        record("patch_verify_error: " + e.getMessage());
    }

    public void patchHasApplied() {
        record("patch_has_applied");
    }

    public void patchApply() {
        record("patch_apply");
    }

    public void patchApplySuccess() {
        record("patch_apply_success");
    }

    public void patchApplyError(Throwable e) {
        record("patch_apply_error: " + e.getMessage());
    }
}
