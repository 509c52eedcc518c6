/*
 * Shows a short toast; like any Toast, it needs a thread with a Looper.
 */
package com.base.socializelib.utils;

import android.content.Context;
import android.widget.Toast;

public class DialogUtil {

    public static void showTip(Context context, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }
}
