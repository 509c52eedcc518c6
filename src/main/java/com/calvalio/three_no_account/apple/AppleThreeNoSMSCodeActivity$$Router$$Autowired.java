/*
 * Copies the extras mobile, country_code, captcha_key and model, as put by
 * AppleThreeNoBindActivity, into the matching public fields of AppleThreeNoSMSCodeActivity.
 */
package com.calvalio.three_no_account.apple;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;

public class AppleThreeNoSMSCodeActivity$$Router$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SerializationService serializationService;

    /**
     * Fills the screen's fields from the extras the phone screen sent.
     */
    @Override
    public void inject(Object obj) {
        // The cast fails for any other object, and a missing extra leaves its field null.
        AppleThreeNoSMSCodeActivity substitute = (AppleThreeNoSMSCodeActivity) obj;
        substitute.mobile = substitute.getIntent().getStringExtra("mobile");
        substitute.countryCode = substitute.getIntent().getStringExtra("country_code");
        substitute.captchaKey = substitute.getIntent().getStringExtra("captcha_key");
        substitute.userInfo = substitute.getIntent().getParcelableExtra("model");
    }
}
