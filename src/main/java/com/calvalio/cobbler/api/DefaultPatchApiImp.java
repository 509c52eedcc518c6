/*
 * Fetches the patch config from the server, keeps a copy of it in the config cache and turns it
 * into the list of patches meant for this app and device. getPatchConfig stores sdkVer, gameId and
 * appVer first, because parseConfig filters strategies by gameId and appVer, so parsing before
 * that call matches only strategies with no game or app version list. An empty body or an
 * IOException records a config error and falls back to the cached config. downloadPatch passes the
 * downloader's events on to the PatchApi callback.
 */
package com.calvalio.cobbler.api;

import android.os.Build;
import android.text.TextUtils;

import com.calvalio.cobbler.Cobbler;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.bean.Strategy;
import com.calvalio.cobbler.data.ConfigCache;
import com.calvalio.cobbler.data.EventRecorder;
import com.calvalio.cobbler.download.DownloadRequest;
import com.calvalio.cobbler.download.EditorDownloader;
import com.calvalio.cobbler.download.SimpleDownloadObserver;
import com.calvalio.cobbler.http.HttpClientUtils;
import com.calvalio.cobbler.patch.PatchManager;
import com.calvalio.cobbler.utils.PatchLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultPatchApiImp implements PatchApi {

    public String sdkVer;

    public String gameId;

    public String appVer;

    /** The patches of the last config, or of the cached one when the request failed. */
    public List<Patch> patchLst;
    /**
     * 构造函数
     */
    public DefaultPatchApiImp() {
        // Sets up the shared HTTP client singleton when the object is built, before requestConfig
        // can run.
        HttpClientUtils.getInstance().init();
    }

    @Override
    public void configParseError(Exception e) {
        PatchLog.printStackTrace(e);
        // Logs and records the failure only; parseConfig returns an empty list after calling this.
        EventRecorder.defaultRecorder().configError(e);
    }

    /**
     * 下载补丁
     *
     * @param url      补丁包下载地址
     * @param saveFile 储存位置
     */
    @Override
    public void downloadPatch(final String url, final File saveFile, final PatchApi.PatchDownloadCallback callback) {
        // 文件名
        String fileName = saveFile.getName();
        // 存储目录
        String filePath = saveFile.getParentFile().getAbsolutePath();
        // The downloader takes a directory and a file name, so saveFile is split into both and
        // must have a parent directory.
        final DownloadRequest request = new DownloadRequest.Builder().url(url).fileName(fileName).filePath(filePath).build();
        // Passes the downloader's events on to the callback; the task id and speed are dropped,
        // and onFinish reports saveFile, not the path the downloader gives.
        EditorDownloader.addTask(request, new SimpleDownloadObserver() {
            @Override
            public void onLoading(long taskId, float speedByte, long curr, long total, int progress) {
                callback.onLoading(curr, total, progress);
            }

            @Override
            public void onFinish(long taskId, String path, String fileName) {
                callback.onFinish(saveFile);
            }

            @Override
            public void onError(long taskId, String msg, long retry, long cost) {
                callback.onError(new Exception(msg));
            }
        });
        EditorDownloader.startTask(request.taskId);
    }

    @Override
    public String getCache() {
        return ConfigCache.getConfigCache();
    }

    @Override
    public void getConfigError(Exception e) {
        EventRecorder.defaultRecorder().configError(e);
        // On failure the patches come from the last cached config, and getPatchConfig returns this
        // list.
        patchLst = this.parseConfig(getCache());
    }

    /**
     * 从服务端获取补丁配置
     */
    @Override
    public List<Patch> getPatchConfig(String sdkVer, String gameId, String appVer) {
        this.sdkVer = sdkVer;
        this.gameId = gameId;
        this.appVer = appVer;

        // Starts empty; each path below replaces it, with the fresh parse or the cached fallback.
        patchLst = Collections.emptyList();
        try {
            String response = this.requestConfig();
            // Recorded whenever the request returns, even if the body then turns out empty and is
            // handled as an error.
            EventRecorder.defaultRecorder().configNetSuccess();
            if (TextUtils.isEmpty(response)) {
                getConfigError(new Exception("response is empty"));
            } else {
                // Cached before parsing, so a body that fails to parse still replaces the cache;
                // that failure yields an empty list and does not fall back to the old cache.
                putCache(response);
                patchLst = this.parseConfig(response);
            }
        } catch (IOException e) {
            getConfigError(e);
        }

        return patchLst;
    }

    @Override
    public void putCache(String cache) {
        ConfigCache.putConfigCache(cache);
    }

    /**
     * 解析配置文件
     */
    public List<Patch> parseConfig(String config) {
        // A null or empty config, such as an empty cache, gives no patches without reporting a
        // parse error.
        if (TextUtils.isEmpty(config)) {
            return Collections.emptyList();
        }
        try {
            JSONObject json = new JSONObject(config);
            // First pass: collect the ids of every strategy that matches this app and device;
            // several strategies for one id count once.
            Set<String> matched = new HashSet<>();
            JSONArray strategies = json.getJSONArray("strategies");
            for (int i = 0; i < strategies.length(); i++) {
                Strategy strategy = new Strategy();
                strategy.parse(strategies.getJSONObject(i));
                // Example: a strategy {patchId "p1", gameIdList ["g"]} with gameId "h" is not
                // matched, so patch "p1" is skipped below.
                if (strategy.matchPatchIds(gameId, appVer, Build.VERSION.SDK_INT, Build.BRAND, Build.MODEL)) {
                    matched.add(strategy.patchId);
                }
            }
            List<Patch> patches = new ArrayList<>();
            JSONArray items = json.getJSONArray("patches");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Second pass keeps only patches whose id was matched; url, md5 and redirects are
                // read only for those, and a missing key throws, so one bad kept entry empties the
                // whole result.
                if (!matched.contains(item.getString("patchId"))) {
                    continue;
                }
                Patch patch = new Patch();
                patch.patchId = item.getString("patchId");
                patch.downloadUrl = item.getString("url");
                patch.patchSign = item.getString("md5");
                // The local file is "<patchId>.jar" in the cobbler_cache app directory;
                // PatchManager verifies and loads it from there.
                patch.patchFile = new File(PatchManager.getPatchCacheDirPath(Cobbler.getInstance().getGlobalContext(), ""),
                        patch.patchId + ".jar");
                patch.redirects = new HashMap<>();
                JSONObject redirects = item.getJSONObject("redirects");
                for (Iterator<String> keys = redirects.keys(); keys.hasNext(); ) {
                    String target = keys.next();
                    // Key is the host class to patch, value the redirect class inside the patch
                    // file; PatchManager.patch sets the one into the other.
                    patch.redirects.put(target, redirects.getString(target));
                }
                patches.add(patch);
            }
            return patches;
        } catch (Exception e) {
            configParseError(e);
            return Collections.emptyList();
        }
    }

    public String requestConfig() throws IOException {
        // Sends Cobbler's patch config params as headers and returns the body; an IOException
        // reaches getPatchConfig, which falls back to the cache.
        return HttpClientUtils.doRequest(Cobbler.getInstance().configUrl())
                .setHeaders(Cobbler.getInstance().getPatchConfigParams())
                .execute();
    }


}
