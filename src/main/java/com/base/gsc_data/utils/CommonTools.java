/*
 * Holds helpers for app requests: reading one meta-data value from the manifest, reading the first
 * line of an asset, and turning a request object's fields into a sorted map, a query string and
 * its MD5 sign. Reflection goes through fields(), which walks from a class up to Object, so every
 * field-based method sees inherited fields. The sign depends on params2BodyMap's name order and
 * null filtering: catRequestParams joins that map, and checkIntegrity hashes the joined string.
 * copyParentObject reuses the same field walk to copy values between objects.
 */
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
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CommonTools {

    /**
     * Volatile so that another thread never sees a partly built instance through the unlocked
     * check.
     */
    public volatile static CommonTools instance;

    public static CommonTools getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2390, new Class[0], CommonTools.class);
        if (patchProxyResult.isSupported) {
            return (CommonTools) patchProxyResult.result;
        }

        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner one stops two threads that both passed it from creating two instances.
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
        // meta-data, or an application without meta-data, gives null.
        final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        final Bundle metaData = applicationInfo.metaData;

        // Application meta-data may be absent, so a null bundle gives null rather than an
        // exception.
        return metaData == null ? null : metaData.get(key);
    }

    public String readAssets(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, this, changeQuickRedirect, false, 2395, new Class[]{Context.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Stays "" when the asset is missing, cannot be read or is empty; any Throwable is
        // swallowed.
        String apkInfo = "";
        try {
            InputStream asset = context.getAssets().open(name);
            InputStreamReader inputStreamReader = new InputStreamReader(asset, Charset.defaultCharset());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first line is read, so anything after it is ignored.
            String line = bufferedReader.readLine();
            if (line != null) {
                apkInfo = line;
            }

            inputStreamReader.close();
        } catch (Throwable ignored) {
        }
        return apkInfo;
    }

    /**
     * The request's fields, its superclasses' included, as "k=v" joined by "&" in name order;
     * static and null fields are left out.
     */
    public String catRequestParams(Object object) {
        // Example: fields b=2 and a="x" give "a=x&b=2"; each value is written through its string
        // form, and an object with no non-null fields gives "".
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params2BodyMap(object).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * The lower-case MD5 of catRequestParams, so any change to a field changes the sign.
     */
    public String checkIntegrity(Object object) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two hex digits, so the result is always 32 characters long;
            // on any failure the method returns "" instead.
            for (byte b : MessageDigest.getInstance("MD5").digest(catRequestParams(object).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Field name to value for the non-static, non-null fields of the object and its superclasses,
     * sorted by name.
     */
    public Map<String, Object> params2BodyMap(Object object) {
        // The TreeMap keeps keys sorted by name, which keeps the joined string and its hash stable
        // whatever order reflection lists the fields in.
        Map<String, Object> map = new TreeMap<>();
        try {
            // fields() lists the subclass before its superclasses, so when both declare the same
            // name, the superclass's non-null value overwrites the subclass's.
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                if (value != null) {
                    map.put(field.getName(), value);
                }
            }
        } catch (IllegalAccessException ignored) {
        }
        return map;
    }

    /**
     * Copies into to the values that from holds in the fields of from's parent class, where to has a field
     * of the same name and type.
     */
    public void copyParentObject(Object to, Object from) {
        // Only from's superclass chain is read, so fields declared on from's own class are never
        // copied; if from's class is Object, the superclass is null and nothing is copied.
        List<Field> targets = fields(to.getClass());
        for (Field field : fields(from.getClass().getSuperclass())) {
            for (Field target : targets) {
                // Types must be identical, so a field whose type is only a subtype or supertype is
                // skipped; null values are copied too.
                if (target.getName().equals(field.getName()) && target.getType() == field.getType()) {
                    try {
                        target.set(to, field.get(from));
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Walks from clazz up to, but not including, Object; a null clazz gives an empty list.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields and compiler-made synthetic fields (such as an inner class's
                // reference to its outer instance) are left out, so only instance state is read or
                // written.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    // Made accessible so private fields can be read and set.
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
