package com.calvalio.three_no_account.apple;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;

/**
 * Injector for AppleThreeNoSMSCodeActivity's fields. serializationService is kept here for the
 * injection.
 */
public class AppleThreeNoSMSCodeActivity$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SerializationService serializationService;

    @Override // com.base.router.facade.template.ISyringe
    public native void inject(Object obj);
}
