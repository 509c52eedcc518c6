package com.calvalio.tourist.mvp;

import com.calvalio.base.http.HttpRequest;

/**
 * Binds the phone to the guest account, which makes it a real account.
 */
public class BindPhoneApi extends HttpRequest {

    public BindPhoneApi() {
        super("api/account/bind_phone");
    }
}
