package com.base.gsc_data.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Map;

public class CommonTools {

    public volatile static CommonTools instance;

    public static CommonTools getInstance() {
        // When PatchProxy reports the call as supported, its result is returned without touching
        // instance.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2390, new Class[0], CommonTools.class);
        if (patchProxyResult.isSupported) {
            return (CommonTools) patchProxyResult.result;
        }

        // Double-checked locking; instance is volatile so another thread never sees a partly built
        // object.
        if (instance == null) {
            synchronized (CommonTools.class) {
                if (instance == null) {
                    instance = new CommonTools();
                }
            }
        }
        return instance;
    }

    public Object readApplicationMeta(Context context, final String key) throws PackageManager.NameNotFoundException {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, key}, this, changeQuickRedirect, false, 2396, new Class[]{Context.class, String.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        final PackageManager packageManager = context.getPackageManager();
        // Throws NameNotFoundException if this package cannot be resolved; a key absent from the
        // meta-data gives null.
        final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        final Bundle metaData = applicationInfo.metaData;

        return metaData.get(key);
    }

    public String readAssets(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, this, changeQuickRedirect, false, 2395, new Class[]{Context.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Only the first line of the asset is returned, decoded with the platform default charset.
        // A missing or empty asset, or any error while reading, leaves the result as the empty
        // string.
        String apkInfo = "";
        try {
            InputStream asset = context.getAssets().open(name);
            InputStreamReader inputStreamReader = new InputStreamReader(asset, Charset.defaultCharset());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            if (line != null) {
                apkInfo = line;
            }

            inputStreamReader.close();
        } catch (Throwable ignored) {
        }
        return apkInfo;
    }

    public native String catRequestParams(Object object);

    public native String checkIntegrity(Object object);

    public native Map<String, Object> params2BodyMap(Object object);

    public native void copyParentObject(Object b, Object a);

    public static ChangeQuickRedirect changeQuickRedirect;
}
