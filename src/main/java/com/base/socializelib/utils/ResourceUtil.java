/*
 * Resolves resources by name through com.calvalio.base.utils.ResourceUtil; every method returns
 * the id that helper gives, except getString, which turns the id into text.
 */
package com.base.socializelib.utils;

import android.content.Context;

/**
 * The social SDK's resources by name: the SDK's ResourceUtil under another name.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return com.calvalio.base.utils.ResourceUtil.getLayoutId(context, name);
    }

    public static int getId(Context context, String name) {
        return com.calvalio.base.utils.ResourceUtil.getId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return com.calvalio.base.utils.ResourceUtil.getDrawableId(context, name);
    }

    public static String getString(Context context, String name) {
        // Two steps: the helper turns the name into an id, then the context turns that id into the
        // text.
        return context.getString(com.calvalio.base.utils.ResourceUtil.getStringId(context, name));
    }
}
