/*
 * One step of the route chain that runs after login. It reads the current account from
 * UserInfoService. If bind_phone is anything but "0", the step ends at once. Otherwise it opens a
 * binding screen with the account and the login key, and leaves notifyFinish to that screen.
 */
package com.calvalio.route_service.service;

import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.UserInfoService;

/**
 * An account without a safe phone binds one: with the Apple-account screens when it signed in with Apple. Its screens tell the chain when they are done.
 */
public class SafePhoneRouteService extends BaseRouteProcessService {

    @Override
    public void process() {
        UserInfoModel user = ((UserInfoService) Router.getInstance().build("/gsc_base/UserInfoService").navigation())
                .getUserInfo();
        // A null bind_phone is not "0", so it counts as bound and the chain moves on.
        if (!("0".equals(user.bind_phone))) {
            notifyFinish();
            return;
        }
        Router.getInstance().build("apple".equals(user.source) ? "/gsc_three_no_account_library/AppleThreeNoBindActivity"
                : "/gsc_three_no_account_library/ThreeNoPhoneActivity")
                .withParcelable("model", user).withString("key_from", "key_from_login").navigation();
    }

    @Override
    public String name() {
        return "/auth/safe_phone";
    }
}
