/*
 * Builds the container through the router, passing each config value as a string, then shows it on
 * the fragment manager of the current activity.
 */
package com.calvalio.webcontainer;

import android.app.DialogFragment;

import com.base.router.launcher.Router;
import com.calvalio.base.utils.CommonUtils;

/**
 * Opens a page in the web container over the activity in front.
 */
public class WebContainerEntrance {

    public static void open(String url, WebContainerConfig config) {
        // Booleans become "true" or "false", which the container compares against "true"; a null
        // callback key is passed as it is.
        DialogFragment fragment = (DialogFragment) Router.getInstance().build("/gsc_web/ContainerFragment")
                .withString("url", url)
                .withString("enable_close", String.valueOf(config.enableClose()))
                .withString("web_size", String.valueOf(config.sizeModel()))
                .withString("callback_key", config.callbackKey())
                .withString("local_mode", String.valueOf(config.localMode()))
                .navigation();
        fragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "WebContainerFragment");
    }
}
