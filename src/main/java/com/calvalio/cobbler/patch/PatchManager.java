/*
 * Checks a patch's local file against the md5 from the config, downloads it again when it is
 * missing or wrong, and loads it to redirect host classes. verifyPatch is the entry point; after a
 * download the file is checked again before it is applied. Applying builds a class loader over the
 * patch file and sets the static changeQuickRedirect field of each host class named in the patch.
 * appliedPatch and the patch's success flag stop one patch from being applied twice, and each step
 * records an event.
 */
package com.calvalio.cobbler.patch;

import android.content.Context;

import dalvik.system.DexClassLoader;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.Cobbler;
import com.calvalio.cobbler.api.PatchApi;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.data.EventRecorder;
import com.calvalio.cobbler.data.PatchMD5NotMatchException;
import com.calvalio.cobbler.utils.MD5Util;
import com.calvalio.cobbler.utils.PatchLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

public class PatchManager {

    /**
     * Holds patches loaded in this manager; applyPatch checks it with contains before loading
     * again.
     */
    public List<Patch> appliedPatch;

    public PatchManager() {
        appliedPatch = new ArrayList<>();
    }
    /**
     * 校验并应用补丁
     *
     * @param patch 补丁文件信息
     */
    public void verifyPatch(final Patch patch, final PatchApi patchApi, final EventRecorder eventRecorder) {
        // An intact file from an earlier download is applied at once, with no network call.
        if (isVerifyPatch(patch, eventRecorder)) {
            // 补丁文件可用，则直接应用补丁
            applyPatch(patch, eventRecorder);
        } else {
            // 否则下载补丁
            downloadPatch(patch, patchApi, eventRecorder);
        }
    }

    /**
     * 下载补丁信息
     *
     * @param patch 补丁文件信息
     */
    private void downloadPatch(final Patch patch, final PatchApi patchApi,final  EventRecorder eventRecorder) {
        eventRecorder.patchDownload();
        File patchFile = patch.getPatchFile();
        // A file still here failed verification, so it is deleted before downloading into the same
        // path.
        if ( patchFile.exists() ){
            // 删除残留的旧文件
            patchFile.delete();
        }
        patchApi.downloadPatch(patch.downloadUrl, patchFile, new PatchApi.PatchDownloadCallback() {
            @Override
            public void onFinish(final File patchFile) {
                eventRecorder.patchDownloadSuccess();
                // 下载完成，则校验补丁
                PatchLog.d(Constant.TAG, "download file onFinish");
                // Verified again after download; a mismatch deletes the file and records an error
                // with no retry.
                if (isVerifyPatch(patch, eventRecorder)) {
                    applyPatch(patch, eventRecorder);
                }
            }

            @Override
            public void onLoading(long current, long length, int progress) {
            }

            @Override
            public void onError(final Exception e) {
                // 下载失败
                eventRecorder.patchDownloadFailed(e);
                PatchLog.d(Constant.TAG, "download file  error");
            }
        });
    }

    /**
     * 校验补丁内容
     */
    private boolean isVerifyPatch(Patch patch, EventRecorder eventRecorder) {
        // 校验补丁，判断补丁文件的md5与服务端下发的md5是否一致
        eventRecorder.patchVerify();

        File patchFile = patch.getPatchFile();
        if ( patchFile.exists() ){
            String patchFile_md5 = getPatchFileMd5(patchFile.getAbsolutePath());
            // Exact, case-sensitive string match, so the md5 in the config must use the same
            // letter case as MD5Util's output.
            if ( TextUtils.equals(patch.getPatchSign(),  patchFile_md5 ) ){
                eventRecorder.patchVerifySuccess();
                return true;
            } else {
                if ( patchFile.exists() ){
                    // md5值不对、文件可能被破坏、需要重新下载
                    patchFile.delete();
                    eventRecorder.patchVerifyError(new PatchMD5NotMatchException());
                }
            }
        } else {
            // The normal path before the first download: no file yet, so a FileNotFoundException
            // with the path is recorded.
            eventRecorder.patchVerifyError(new FileNotFoundException(patchFile.getPath()));
        }

        return false;
    }

    /**
     * 应用补丁
     */
    private void applyPatch(Patch patch, EventRecorder eventRecorder) {
        PatchLog.d(Constant.TAG, "start apply  patch");
        if(patch == null) {
            return;
        }
        // Skipped when this patch object says it already succeeded or an equal patch is in
        // appliedPatch.
        if( patch.isSuccessPatch() || appliedPatch.contains(patch))
        {
            //已知加载过的补丁不再加载
            eventRecorder.patchHasApplied();
            return;
        }
        eventRecorder.patchApply();
        boolean result;
        // Reported when patch returns false without throwing, e.g. when the patch has no
        // redirects.
        Throwable e = new ClassNotFoundException("patch class not found");
        try {
            result = patch(Cobbler.getInstance().getGlobalContext(), patch);
        } catch (Throwable throwable) {
            result = false;
            e = throwable;
        }
        if ( result ){
            eventRecorder.patchApplySuccess();
            appliedPatch.add(patch);
            PatchLog.d(Constant.TAG, " apply  success");
            patch.setIsSuccessPatch(true);
        } else{
            eventRecorder.patchApplyError(e);
            PatchLog.d(Constant.TAG, " apply  error");
        }
    }

    /**
     * 补丁md5信息校验
     */
    private String getPatchFileMd5(String patchFileName) {
        PatchLog.d(Constant.TAG, "getPatchFileMd5");
        return MD5Util.getMD5(patchFileName);
    }

    /**
     * Loads the patch file (a dex file on Android, a jar on a JVM) and sets the changeQuickRedirect
     * of each class it patches to the patch's redirect for it. False when the patch names no class.
     */
    public boolean patch(Context context, Patch patch) throws Throwable {
        if (patch.redirects == null || patch.redirects.isEmpty()) {
            return false;
        }
        ClassLoader host = PatchManager.class.getClassLoader();
        String path = patch.getPatchFile().getAbsolutePath();
        // DexClassLoader also needs a private directory for optimized output, which is the cache
        // directory with the "_odex" suffix.
        ClassLoader loader = System.getProperty("java.vm.name", "").contains("Dalvik")
                ? new DexClassLoader(path, getPatchCacheDirPath(context, "_odex").getAbsolutePath(), null, host)
                : new URLClassLoader(new URL[]{patch.getPatchFile().toURI().toURL()}, host);
        for (Map.Entry<String, String> entry : patch.redirects.entrySet()) {
            // The redirect class needs a no-argument constructor and must implement
            // ChangeQuickRedirect, or the cast fails.
            ChangeQuickRedirect redirect = (ChangeQuickRedirect) loader.loadClass(entry.getValue()).getDeclaredConstructor().newInstance();
            // The host class is loaded and initialised through the host loader and must have a
            // public static changeQuickRedirect field; e.g. {"a.Foo": "a.FooPatch"} sets a new
            // a.FooPatch into a.Foo.changeQuickRedirect.
            Class.forName(entry.getKey(), true, host).getField("changeQuickRedirect").set(null, redirect);
        }
        return true;
    }

    public static File getPatchCacheDirPath(Context context, String suffix){
        // 在应用私有目录下创建缓存目录
        File fileDir = context.getDir("cobbler_cache"+suffix, Context.MODE_PRIVATE);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        return fileDir;
    }
}
