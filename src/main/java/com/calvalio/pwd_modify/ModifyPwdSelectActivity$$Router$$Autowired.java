/*
 * Filled in by the router for ModifyPwdSelectActivity: inject copies three intent extras into the
 * activity and looks up the security service by its route path. It must run before initView, which
 * shows the target built from these fields.
 */
package com.calvalio.pwd_modify;

import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.ISecurityService;

/**
 * Injector for ModifyPwdSelectActivity's routed fields: the account's uid, mobile and e-mail.
 */
public class ModifyPwdSelectActivity$$Router$$Autowired implements ISyringe {

    @Override
    public void inject(Object obj) {
        ModifyPwdSelectActivity substitute = (ModifyPwdSelectActivity) obj;
        // A missing extra leaves its field null; with no mobile, the e-mail becomes the target.
        substitute.uid = substitute.getIntent().getStringExtra("uid");
        substitute.mobile = substitute.getIntent().getStringExtra("mobile");
        substitute.email = substitute.getIntent().getStringExtra("email");
        // The path must resolve to an ISecurityService, otherwise the cast throws.
        substitute.securityService = (ISecurityService) Router.getInstance()
                .build("/gsc_base/SecurityService").navigation();
    }
}
