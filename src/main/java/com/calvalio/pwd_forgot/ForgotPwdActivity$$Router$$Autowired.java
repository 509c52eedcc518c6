/*
 * Filled in by the router for ForgotPwdActivity: inject looks up the security service by its route
 * path and stores it, so it must run before the activity uses securityService.
 */
package com.calvalio.pwd_forgot;

import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ISecurityService;

/**
 * Injector for ForgotPwdActivity's routed fields.
 */
public class ForgotPwdActivity$$Router$$Autowired implements ISyringe {

    @Override
    public void inject(Object obj) {
        ForgotPwdActivity substitute = (ForgotPwdActivity) obj;
        // The path must resolve to an ISecurityService, otherwise the cast throws; the service is
        // looked up afresh on every inject.
        substitute.securityService = (ISecurityService) Router.getInstance()
                .build("/gsc_base/SecurityService").navigation();
    }
}
