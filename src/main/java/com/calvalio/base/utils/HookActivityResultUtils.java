/*
 * Adds a fresh HookActivityResult fragment to the activity and has that fragment start a
 * permission request or an activity, so the answer reaches the given callback and not the
 * activity.
 */
package com.calvalio.base.utils;

import android.app.Activity;
import android.content.Intent;

public class HookActivityResultUtils {

    private static HookActivityResult attach(Activity activity, HookActivityResult.Callback callback) {
        HookActivityResult hook = new HookActivityResult();
        hook.callback = callback;
        // commitNow attaches the fragment at once, which Fragment's request methods need before
        // they are called. Each call adds its own fragment under the same tag.
        activity.getFragmentManager().beginTransaction().add(hook, "HookActivityResult").commitNow();
        return hook;
    }

    public static void requestPermissions(Activity activity, String[] permissions, HookActivityResult.Callback callback) {
        attach(activity, callback).requestPermissions(permissions, HookActivityResult.REQUEST_CODE);
    }

    public static void startActivityForResult(Activity activity, Intent intent, HookActivityResult.Callback callback) {
        attach(activity, callback).startActivityForResult(intent, HookActivityResult.REQUEST_CODE);
    }
}
