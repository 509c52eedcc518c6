/*
 * Only fixes the bind endpoint path; requests go through the inherited HttpRequest methods.
 */
package com.calvalio.tourist.mvp;

import com.calvalio.base.http.HttpRequest;

/**
 * Binds the phone to the guest account, which makes it a real account.
 */
public class AccountStore extends HttpRequest {

    public AccountStore() {
        super("api/account/bind_phone");
    }
}
