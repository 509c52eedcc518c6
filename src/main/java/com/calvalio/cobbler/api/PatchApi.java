/*
 * Lists the operations the patch code needs from outside. They fetch the config for an SDK
 * version, game id and app version, and download one patch file with progress reports. They also
 * store and read the config text as a cache and report config errors.
 */
package com.calvalio.cobbler.api;

import com.calvalio.cobbler.bean.Patch;

import java.io.File;
import java.util.List;

/**
 * The patch server: its config, kept for when it cannot be reached, and the patch files.
 */
public interface PatchApi {

    interface PatchDownloadCallback {
        void onFinish(File patchFile);

        void onLoading(long current, long length, int progress);

        void onError(Exception e);
    }

    void configParseError(Exception e);

    void downloadPatch(String url, File saveFile, PatchDownloadCallback callback);

    String getCache();

    void getConfigError(Exception e);

    List<Patch> getPatchConfig(String sdkVer, String gameId, String appVer);

    void putCache(String cache);
}
