/*
 * Handles the result that the agreement page, opened by AgreementRouteService, returns. It reads a
 * JSON result from the bundle. On status "0" it tracks an event, interrupts the service and calls
 * UserInfoUtils.callback2GameExit. On status "1" it stores the current user's uid as the agreement
 * uid, which process later compares against. Every other outcome ends in notifyFinish.
 */
package com.calvalio.route_service.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.JSResModel;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;

import com.google.gson.Gson;

/**
 * {@link AgreementCallback}
 * 授权结果回调
 *
 */
public class AgreementCallback implements CallbackManager.DataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The step this callback ends. Its userInfoService must already be set, and process does that
     * before it registers this callback.
     */
    public final AgreementRouteService service;

    public AgreementCallback(AgreementRouteService service) {
        this.service = service;
    }


    @Override
    public void callback(Bundle data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6809, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (data != null) {
                String jsonRes = data.getString("bundle_web_value");
                if (!TextUtils.isEmpty(jsonRes)) {
                    // Gson returns null for input such as the literal "null". Reading res.status
                    // then throws, and the catch falls through to notifyFinish.
                    JSResModel res = new Gson().fromJson(jsonRes, JSResModel.class);
                    if (TextUtils.equals(res.status, "0")) {
                        UserInfoUtils.trackData("sdk_offline");
                        service.notifyInterrupt();
                        UserInfoUtils.callback2GameExit();
                        // Returning here skips notifyFinish, so the interrupted step is not also
                        // reported as finished.
                        return;
                    } else if (TextUtils.equals(res.status, "1")) {
                        GSCBaseConfig.getInstance().saveAgreementUid(service.userInfoService.getUserInfo().uid);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached on status "1", on any other status, on a null bundle or empty JSON, and after
        // any error caught above.
        service.notifyFinish();
    }

}
