/*
 * Fills LoginActivity's security service by looking it up through the router.
 */
package com.calvalio.account_login;

import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ISecurityService;

/**
 * Injector for LoginActivity's routed fields.
 */
public class LoginActivity$$Router$$Autowired implements ISyringe {

    @Override
    public void inject(Object obj) {
        LoginActivity substitute = (LoginActivity) obj;
        // Resolves the route "/gsc_base/SecurityService" and casts the result to the interface.
        substitute.securityService = (ISecurityService) Router.getInstance()
                .build("/gsc_base/SecurityService").navigation();
    }
}
