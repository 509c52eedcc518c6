/*
 * Reads the current account and ends the step at once unless is_tourist is "1". Otherwise it opens
 * the upgrade screen with the account and the login key, and this step sends no notifyFinish on
 * that path.
 */
package com.calvalio.route_service.service;

import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.UserInfoService;

/**
 * A guest account is offered the upgrade to a phone account. Its screens tell the chain when they are done.
 */
public class TouristUpgradeRouteService extends BaseRouteProcessService {

    @Override
    public void process() {
        UserInfoModel user = ((UserInfoService) Router.getInstance().build("/gsc_base/UserInfoService").navigation())
                .getUserInfo();
        // A null or "0" is_tourist means no upgrade is offered.
        if (!("1".equals(user.is_tourist))) {
            notifyFinish();
            return;
        }
        Router.getInstance().build("/gsc_tourist_library/TouristAccountUpgradeActivity")
                .withParcelable("model", user).withString("key_from", "key_from_login").navigation();
    }

    @Override
    public String name() {
        return "/auth/tourist_upgrade";
    }
}
