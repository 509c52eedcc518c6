package com.calvalio.route_service.service;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.UserInfoService;

/**
 * {@link AgreementRouteService}
 * 隐私协议页面
 *
 */
public class AgreementRouteService extends BaseRouteProcessService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserInfoService userInfoService;

    @Override
    public native void process();

    @Override
    public String name() {
        // Route path for this agreement step, kept apart from the init-time "/init/agreement"
        // route.
        return "/auth/agreement";
    }
}
