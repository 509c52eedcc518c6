/*
 * Handles the result from the first-start privacy page opened by InitAgreementRouteService, in
 * local or web mode. The plain "bundle_value" is read in local mode and the JSON
 * "bundle_web_value" in web mode; with both modes on, each is checked in turn. A "0" in either
 * interrupts the service and sends key_exit to the global callback. Every other path sends
 * key_agreement and finishes the service. A thrown error first sets CommonUtils.isAgreementFailed.
 */
package com.calvalio.route_service.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.device.DeviceUtil;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.DataStore;
import com.calvalio.base.model.JSResModel;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.cobbler.patch.PatchProxy;

import com.google.gson.Gson;

/**
 * {@link InitAgreementCallback}
 * 授权结果回调
 *
 */
public class InitAgreementCallback implements CallbackManager.DataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final InitAgreementRouteService service;

    public InitAgreementCallback(InitAgreementRouteService service) {
        this.service = service;
    }


    @Override
    public void callback(Bundle data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6816, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (data != null) {
                String jsonRes = data.getString("bundle_web_value");
                String value = data.getString("bundle_value");
                // With both strings empty there is nothing to read, so this throws into the catch.
                // The catch sets the failure flag and then still sends key_agreement and finishes.
                if (TextUtils.isEmpty(jsonRes) && TextUtils.isEmpty(value)) {
                    throw new IllegalStateException("failed to resolve agreement result");
                }
                // Local mode reads only the plain value. A "1" sets the initial agreement tag,
                // which InitAgreementRouteService.process checks to skip the page on later starts.
                if (GSCBaseConfig.getInstance().isLocalAgreement()) {
                    if (TextUtils.equals(value, "0")) {
                        service.notifyInterrupt();
                        CallbackManager.getInstance().getCallback().callback("key_exit", new Bundle());

                        // Returning skips the key_agreement message and the notifyFinish call
                        // below.
                        return;
                    } else if (TextUtils.equals(value, "1")) {
                        TagUtils.putInitialAgreementTag();
                        DeviceUtil.getInstance().setAgreePrivacyPolicy();
                    }
                }
                // This is not an else branch. With both modes on, the web result is still checked
                // after a local "1", and a web "0" can still interrupt.
                if (GSCBaseConfig.getInstance().isWebAgreement()) {
                    // jsonRes may be empty when only the plain value was sent. Gson then returns
                    // null, and reading res.status throws into the catch.
                    JSResModel res = new Gson().fromJson(jsonRes, JSResModel.class);
                    if (TextUtils.equals(res.status, "0")) {
                        service.notifyInterrupt();
                        CallbackManager.getInstance().getCallback().callback("key_exit", new Bundle());

                        return;
                    } else if (TextUtils.equals(res.status, "1")) {
                        TagUtils.putInitialAgreementTag();
                        GSCBaseConfig.getInstance().onAgreementAccepted();
                        DeviceUtil.getInstance().setAgreePrivacyPolicy();
                        // A stored push id is handed to the config only on this accepted path, and
                        // only when it is non-empty.
                        String pushId = DataStore.getInstance().getPushId();
                        if (!TextUtils.isEmpty(pushId)) {
                            GSCBaseConfig.getInstance().setPushId(pushId);
                        }
                    }
                }

            }
        } catch (Throwable ignored) {
            // Set before key_agreement is sent, so the flag is already in place when that callback
            // runs.
            CommonUtils.isAgreementFailed = true;
            CallbackManager.getInstance().getCallback().callback("key_agreement", new Bundle());

            service.notifyFinish();

            return;
        }
        // Reached for a null bundle, for "1", and for any value that is neither "0" nor "1".
        CallbackManager.getInstance().getCallback().callback("key_agreement", new Bundle());

        service.notifyFinish();
    }

}
