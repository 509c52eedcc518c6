/*
 * Stores the hot-patch setup in one instance: the application context, the config address and the
 * parameters sent with it. init must run before the getters, which return null until then.
 * ConfigCache reads its context from here.
 */
package com.calvalio.cobbler;

import android.content.Context;

import java.util.Map;

/**
 * The hot-patch setup: where the patch config is asked for, the headers that name this game and
 * version, and the app's context.
 */
public class Cobbler {
    private static final Cobbler INSTANCE = new Cobbler();

    private Context context;
    private String configUrl;
    private Map<String, String> patchConfigParams;

    public static Cobbler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String configUrl, Map<String, String> patchConfigParams) {
        // The application context is kept instead of the one passed in, so a passed activity is
        // not held.
        this.context = context.getApplicationContext();
        this.configUrl = configUrl;
        this.patchConfigParams = patchConfigParams;
    }

    public String configUrl() {
        return configUrl;
    }

    public Map<String, String> getPatchConfigParams() {
        return patchConfigParams;
    }

    public Context getGlobalContext() {
        return context;
    }
}
