/*
 * Forwards share analytics to one ISocializeData sink, kept in a static field and set through
 * setISocialize. trackMediaData builds a map with media and result keys and sends it as a
 * share_result event under the share module. Events are dropped until a sink is registered, and
 * exceptions thrown by the sink are swallowed.
 */
package com.base.socializelib.data;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.Map;

public class SocializeData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ISocializeData iSocialize;

    public static final String MODULE = "share";
    public static final String PANEL = "panel";
    public static final String CLICK = "click";
    public static final String SHARE = "share";
    public static final String SHARE_RESULT = "share_result";
    public static final String SHARE_CUSTOM = "share_custom";
    public static final String CANCEL = "cancel";
    public static final String PV = "pageView";
    public static final String LOG_EVEL = "1";

    public static void setISocialize(ISocializeData iSocialize) {
        SocializeData.iSocialize = iSocialize;
    }

    public static void trackData(String module, String eventName, String eventAction, Map<String, String> params) {
        // When PatchProxy reports the call as supported, the method returns at once and skips its
        // own body; many methods below open with the same guard.
        if (PatchProxy.proxy(new Object[]{module, eventName, eventAction, params}, null, changeQuickRedirect, true, 3109,
                new Class[]{String.class, String.class, String.class, Map.class}, void.class).isSupported) {
            return;
        }
        try {
            if (iSocialize == null) return;
            iSocialize.trackData(module, eventName, eventAction, params);
        } catch (Exception e) {

        }
    }

    /**
     * The outcome of a share on a platform: "1" success, "2" failure, "3" cancel.
     */
    public static void trackMediaData(String media, String value) {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("media", media);
        params.put("result", value);
        // The media name is also the event action: trackMediaData("DYNAMIC", "1") sends share,
        // share_result, DYNAMIC with {media=DYNAMIC, result=1}.
        trackData(MODULE, SHARE_RESULT, media, params);
    }
}
