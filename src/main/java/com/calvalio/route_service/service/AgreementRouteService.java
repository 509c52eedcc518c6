/*
 * Route step that opens the user agreement web page only when web agreement mode is on and the
 * current uid differs from the stored agreement uid. In every other case it finishes at once. The
 * page has closing turned off and reports back under the key cb_auth_agreement. That key is
 * registered beforehand to an AgreementCallback, which ends this step.
 */
package com.calvalio.route_service.service;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.UrlConfig;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.WebContainerEntrance;

/**
 * {@link AgreementRouteService}
 * 隐私协议页面
 *
 */
public class AgreementRouteService extends BaseRouteProcessService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in process and read later by AgreementCallback to save the uid, so it is null until
     * process has run.
     */
    public UserInfoService userInfoService;

    /**
     * A user who has not agreed to the web agreement gets its page; its answer goes to
     * AgreementCallback. Anyone else goes straight on.
     */
    @Override
    public void process() {
        userInfoService = (UserInfoService) Router.getInstance().build("/gsc_base/UserInfoService").navigation();
        String uid = userInfoService.getUserInfo().uid;
        if (!GSCBaseConfig.getInstance().isWebAgreement()
                || TextUtils.equals(uid, GSCBaseConfig.getInstance().getAgreementUid())) {
            notifyFinish();
            return;
        }
        // Registered before the page opens so that a result sent under this key has a receiver.
        // The key must match the one returned by callbackKey below.
        CallbackManager.getInstance().registerCallback("cb_auth_agreement", new AgreementCallback(this));
        WebContainerEntrance.open(UrlConfig.getInstance().getUserAgreementUrl(), new WebContainerConfig() {
            @Override
            public boolean enableClose() {
                return false;
            }

            @Override
            public String callbackKey() {
                return "cb_auth_agreement";
            }
        });
    }

    @Override
    public String name() {
        return "/auth/agreement";
    }
}
