/*
 * Puts an activity's window into full-screen immersive mode.
 */
package com.EvmeNex.BOG2.pangu.util;

import android.app.Activity;
import android.view.View;

public class CommonUtil {

    /**
     * Sticky immersive mode: status and navigation bars hidden, shown again only by a swipe.
     */
    public static void hideSystemUI(Activity activity) {
        // The three LAYOUT_ flags lay the content out under the bars and keep it stable, so the
        // view does not resize when a swipe brings the bars back.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
