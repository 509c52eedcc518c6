/*
 * inject fills YyxLoginActivity's two service fields by their router paths; it must run before the
 * activity uses those fields, and obj must be a YyxLoginActivity or the cast fails.
 */
package com.calvalio.yyx;

import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;

/**
 * Injector for YyxLoginActivity's routed fields: the shared user info and the running chain.
 */
public class YyxLoginActivity$$Router$$Autowired implements ISyringe {

    @Override
    public void inject(Object obj) {
        YyxLoginActivity substitute = (YyxLoginActivity) obj;
        substitute.userInfoService = (UserInfoService) Router.getInstance().build("/gsc_base/UserInfoService").navigation();
        substitute.routeService = (RouteProcessService) Router.getInstance().build("/gsc_base/RouteProcessService").navigation();
    }
}
