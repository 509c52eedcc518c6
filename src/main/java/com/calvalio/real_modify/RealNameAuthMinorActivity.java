/*
 * Screen for a minor account that shows its auth name and offers two actions. Update opens the
 * real-name auth activity with the same user model; goto asks the presenter to verify the user's
 * access key. initView reads the views and the user model, which initEvent needs, since initEvent
 * wires the clicks and shows the name. Back presses do nothing and the title icons are hidden.
 * Presenter results update the shared user info's friendly reminder, or, on code -101, close all
 * screens and start phone login.
 */
package com.calvalio.real_modify;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.LoginManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.real_modify.model.RealNameResModel;
import com.calvalio.real_modify.mvp.MinorAuthView;
import com.calvalio.real_modify.mvp.RealNamePresenter;

import java.util.HashMap;

public class RealNameAuthMinorActivity extends BaseActivity<RealNamePresenter> implements MinorAuthView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView authNameView;
    public TextView updateButton;
    public TextView gotoButton;
    public ImageView leftIconView;
    public ImageView rightIconView;
    public UserInfoModel userInfo;
    public UserInfoService userInfoService;

    @Override
    public void onCustomClicks(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6719, new Class[]{View.class}, Void.TYPE).isSupported) {
            // Ids are resolved by name on each click; a click on any other view does nothing.
            if (v.getId() == ResourceUtil.getId(this.mContext, "tv_gsc_minor_update")) {
                // The same parcelable user model is forwarded under the "model" extra.
                Router.getInstance().build("/gsc_real_auth_modify_library/RealNameAuthActivity").withParcelable("model", this.userInfo).navigation(this);
            } else if (v.getId() == ResourceUtil.getId(this.mContext, "tv_gsc_minor_goto")) {
                // userInfo must have come with the intent, because its access_key is read here.
                this.mPresenter.verifyRealName(this.userInfo.access_key);
            }
        }
    }

    public final void showAuthName() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6717, new Class[0], Void.TYPE).isSupported) {
            this.authNameView.setText(this.userInfo.auth_name);
        }
    }

    /**
     * isDelay is passed to the patch proxy as a Byte of 1 or 0, because the arguments are boxed.
     * "result" is sent only for identity_gov_result and "type" only for identity_gov; any other
     * event sends an empty map.
     */
    public final void trackIdentityEvent(String event, boolean isDelay, String type, String result) {
        if (!PatchProxy.proxy(new Object[]{event, new Byte(isDelay ? (byte) 1 : 0), type, result}, this, changeQuickRedirect, false, 6721, new Class[]{String.class, Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            HashMap<String, String> data = new HashMap<>();
            // For example, event "identity_gov" with type "x" sends {type=x}, and
            // "identity_gov_result" with result "ok" sends {result=ok}.
            if (TextUtils.equals(event, "identity_gov_result")) {
                data.put("result", result);
            }
            if (TextUtils.equals(event, "identity_gov")) {
                data.put("type", type);
            }
            trackData("gsc_realname_auth_modify_library", "identity", event, isDelay, data);
        }
    }

    /**
     * Binds the views and takes the account ("model") and the shared user info.
     */
    @Override
    public void initView() {
        authNameView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_minor_name"));
        updateButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_minor_update"));
        gotoButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_minor_goto"));
        leftIconView = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_back"));
        rightIconView = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_close"));
        // The user model arrives under the "model" extra; showAuthName and the click handler read
        // it later.
        userInfo = getIntent().getParcelableExtra("model");
        // The user info this service returns is changed in place by updateFriendlyReminder and
        // handleAuthResult.
        userInfoService = (UserInfoService) Router.getInstance().build("/gsc_base/UserInfoService").navigation();
    }

    @Override
    public void initEvent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6716, new Class[0], Void.TYPE).isSupported) {
            this.updateButton.setOnClickListener(this.clickListener);
            this.gotoButton.setOnClickListener(this.clickListener);
            showAuthName();
        }
    }

    @Override
    public void setPresenter() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6718, new Class[0], Void.TYPE).isSupported) {
            // The presenter is created and attached to this view before any click can call
            // verifyRealName on it.
            this.mPresenter = new RealNamePresenter();
            this.mPresenter.attachView(this);
        }
    }

    @Override
    public int initLayout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6714, new Class[0], Integer.TYPE);
        // The layout id is found by resource name at runtime.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ResourceUtil.getLayoutId(this.mContext, "gsc_activity_real_name_auth_anti");
    }

    @Override
    public void initTitle() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6720, new Class[0], Void.TYPE).isSupported) {
            // The icons keep their space in the layout but are not drawn.
            this.leftIconView.setVisibility(View.INVISIBLE);
            this.rightIconView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The body is empty and super is not called, so the back key leaves the screen open.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void updateFriendlyReminder(RealNameResModel realNameResModel) {
        if (!PatchProxy.proxy(new Object[]{realNameResModel}, this, changeQuickRedirect, false, 6722, new Class[]{RealNameResModel.class}, Void.TYPE).isSupported) {
            // The friendly reminder is copied onto the shared user info object, not onto a copy
            // held here.
            this.userInfoService.getUserInfo().friendly_reminder = realNameResModel.friendly_reminder;
        }
    }

    @Override
    public void onAuthSuccess(RealNameResModel realNameResModel) {
    }

    @Override
    public void onAuthFailure(RealNameResModel realNameResModel) {
    }

    @Override
    public void handleAuthResult(RealNameResModel realNameResModel) {
        if (!PatchProxy.proxy(new Object[]{realNameResModel}, this, changeQuickRedirect, false, 6723, new Class[]{RealNameResModel.class}, Void.TYPE).isSupported) {
            // Code -101 closes every screen and then starts login with "phone".
            if (TextUtils.equals(realNameResModel.code, String.valueOf(-101))) {
                finishAll();
                LoginManager.getInstance().login("phone");
            } else if (TextUtils.isEmpty(realNameResModel.custom_message) && TextUtils.equals(realNameResModel.code, "0")) {
                return;
            } else {
                this.userInfoService.getUserInfo().friendly_reminder = realNameResModel.friendly_reminder;
            }
        }
    }
}
