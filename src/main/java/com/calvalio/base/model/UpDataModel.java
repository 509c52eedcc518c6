/*
 * Reads the user from the routed UserInfoService, which may load it from AccountDb on first use,
 * and turns a missing user or a missing uid into an empty string.
 */
package com.calvalio.base.model;

import com.base.router.launcher.Router;
import com.calvalio.base.service.UserInfoService;

/**
 * The current account for records kept per user.
 */
public class UpDataModel {

    /**
     * The logged-in uid, or "" when nobody is logged in.
     */
    public static String getUid() {
        UserInfoModel user = ((UserInfoService) Router.getInstance().build("/gsc_base/UserInfoService").navigation())
                .getUserInfo();
        return user == null || user.uid == null ? "" : user.uid;
    }
}
