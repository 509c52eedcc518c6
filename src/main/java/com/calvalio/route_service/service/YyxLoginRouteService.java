/*
 * process never ends the step itself: it only opens the login screen, which must report back to
 * the chain.
 */
package com.calvalio.route_service.service;

import com.base.router.launcher.Router;
import com.calvalio.base.service.BaseRouteProcessService;

/**
 * In a cloud-game host the stored account logs in silently; the login screen tells the chain when
 * it is done.
 */
public class YyxLoginRouteService extends BaseRouteProcessService {

    @Override
    public void process() {
        Router.getInstance().build("/gsc_yyx_library/YyxLoginActivity").navigation();
    }

    @Override
    public String name() {
        return "/init/yyx_login";
    }
}
