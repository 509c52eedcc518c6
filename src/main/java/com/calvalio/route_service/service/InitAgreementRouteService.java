package com.calvalio.route_service.service;

import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.UrlConfig;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.WebContainerEntrance;

/**
 * {@link InitAgreementRouteService}
 * 隐私协议页面
 *
 */
public class InitAgreementRouteService extends BaseRouteProcessService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Until the initial agreement is accepted, its page opens at each start in the configured mode
     * and InitAgreementCallback takes the answer. Without a mode, or once accepted, the game is
     * told at once.
     */
    @Override
    public void process() {
        GSCBaseConfig config = GSCBaseConfig.getInstance();
        if (TagUtils.hasInitialAgreementTag() || !(config.isLocalAgreement() || config.isWebAgreement())) {
            CallbackManager.getInstance().getCallback().callback("key_agreement", new Bundle());
            notifyFinish();
            return;
        }
        CallbackManager.getInstance().registerCallback("cb_init_agreement", new InitAgreementCallback(this));
        WebContainerEntrance.open(UrlConfig.getInstance().getPrivacyUrl(), new WebContainerConfig() {
            @Override
            public boolean enableClose() {
                return false;
            }

            @Override
            public String callbackKey() {
                return "cb_init_agreement";
            }

            @Override
            public boolean localMode() {
                return config.isLocalAgreement();
            }
        });
    }

    @Override
    public String name() {
        // Route path for the agreement shown at init; InitAgreementCallback reports its result.
        return "/init/agreement";
    }
}
