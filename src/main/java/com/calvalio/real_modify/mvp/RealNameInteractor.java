/*
 * Only fixes the update endpoint path; callers pass parameters through the inherited request
 * method.
 */
package com.calvalio.real_modify.mvp;

import com.calvalio.base.http.HttpRequest;

/**
 * Sends corrected real-name data for an account.
 */
public class RealNameInteractor extends HttpRequest {

    public RealNameInteractor() {
        super("api/real_name/update");
    }
}
