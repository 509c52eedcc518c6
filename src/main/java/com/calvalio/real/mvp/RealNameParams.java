/*
 * Only fixes the endpoint path; parameters and callbacks go through the inherited HttpRequest
 * methods.
 */
package com.calvalio.real.mvp;

import com.calvalio.base.http.HttpRequest;

/**
 * Submits an account's real name and ID-card number.
 */
public class RealNameParams extends HttpRequest {

    public RealNameParams() {
        super("api/real_name/submit");
    }
}
