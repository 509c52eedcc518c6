package com.calvalio.route_service.service;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.service.BaseRouteProcessService;

/**
 * {@link InitAgreementRouteService}
 * 隐私协议页面
 *
 */
public class InitAgreementRouteService extends BaseRouteProcessService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public native void process();

    @Override
    public String name() {
        // Route path for the agreement shown at init; InitAgreementCallback reports its result.
        return "/init/agreement";
    }
}
