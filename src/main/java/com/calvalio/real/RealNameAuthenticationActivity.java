/*
 * Screen where the user enters a real name and an ID card number. The key_from extra tells it
 * whether it came from login, anti-addiction or payment. initTitle and initEvent read the views
 * and fromKey set in initView. Submit goes to RealNamePresenter. Success tracks and logs the
 * result, closes activities and opens the success screen with the same extras. Failure tracks and
 * logs the result, then opens the anti-addiction screen for code 500051 or shows a toast. Events
 * get a pay-specific name when an order is present.
 */
package com.calvalio.real;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.real.model.RealNameResModel;
import com.calvalio.real.mvp.RealNamePresenter;
import com.calvalio.real.mvp.RealNameView;

import java.util.HashMap;

public class RealNameAuthenticationActivity extends BaseActivity<RealNamePresenter> implements RealNameView {

    public TextView skipText, infoText, submitButton;
    public EditText nameInput, idInput;
    public ImageView backIcon, helpIcon;
    public UserInfoModel userInfo;
    public OrderReqModel orderModel;
    public String fromKey;
    /**
     * Fetched through the router and passed to submitRealName on each submit.
     */
    public ISecurityService securityService;

    /**
     * Binds the views and takes the account, the order and where the screen was opened from.
     */
    @Override
    public void initView() {
        skipText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_real_skip"));
        infoText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_real_info"));
        submitButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_real_submit"));
        nameInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_real_name"));
        idInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_real_id_card"));
        backIcon = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_back"));
        helpIcon = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_help"));
        // The account, order and origin are forwarded unchanged to the success screen in
        // onRealNameSuccess.
        userInfo = getIntent().getParcelableExtra("model");
        orderModel = getIntent().getParcelableExtra("order");
        fromKey = getIntent().getStringExtra("key_from");
        securityService = (ISecurityService) Router.getInstance().build("/gsc_base/SecurityService").navigation();
    }

    public final void refreshInfoText() {
        infoText.setText(GSCBaseConfig.getInstance().getRealNameTip());
    }

    /**
     * Submit sends the name and ID card. Skip leaves the screen; a login it interrupted goes on.
     */
    @Override
    public void onCustomClicks(View v) {
        if (v == submitButton) {
            // Both fields are trimmed, so input of only spaces is sent as an empty string; the
            // trailing null and 0 are passed as given.
            mPresenter.submitRealName(userInfo.uid, nameInput.getText().toString().trim(), idInput.getText().toString().trim(),
                    securityService, null, 0, this);
        } else if (TextUtils.equals(fromKey, "key_from_login")) {
            AccountDb.getInstance().saveAccount(userInfo.uid, userInfo.login_type, userInfo.uid, userInfo);
            callbackGameLogin(userInfo);
        } else {
            finish();
        }
    }

    @Override
    public void initEvent() {
        submitButton.setOnClickListener(this.clickListener);
        skipText.setOnClickListener(this.clickListener);
        refreshInfoText();
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {}

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_real_name_authentication");
    }

    @Override
    public void initTitle() {
        backIcon.setVisibility(View.INVISIBLE);
        helpIcon.setVisibility(View.INVISIBLE);
        // For anti-addiction and payment entries the skip text is hidden and its listener removed,
        // leaving submit as the only way forward; the second if has no else, but one key cannot
        // match both.
        if(TextUtils.equals(fromKey, "key_from_anti")) {
            skipText.setVisibility(View.INVISIBLE);
            skipText.setOnClickListener(null);
        } if(TextUtils.equals(fromKey, "key_from_pay")) {
            skipText.setVisibility(View.INVISIBLE);
            skipText.setOnClickListener(null);
        }
    }

    @Override
    public void setPresenter() {
        mPresenter = new RealNamePresenter();
        this.mPresenter.attachView(this);
    }

    @Override
    public void onRealNameSuccess(RealNameResModel model) {
        // Result "1" marks success and "2" failure; both are sent without delay.
        trackIdentityResult("identity_result", false, "", "1");
        if(orderModel != null) {
            logData("real_name_pay", "real_name", "1", userInfo, model.code, model.message);
        } else {
            logData("real_name", "real_name", "1", userInfo, model.code, model.message);
        }
        // Other activities are closed before the success screen opens, and the result, user, order
        // and origin are passed on so that screen can go on with the same flow.
        finishAll();
        Router.getInstance().build("/gsc_realname_auth_library/RealNameAuthSuccessActivity")
                .withParcelable("r_model", model)
                .withParcelable("model", userInfo)
                .withParcelable("order", orderModel)
                .withString("key_from", fromKey)
                .navigation();
    }

    @Override
    public void onRealNameFailure(RealNameResModel model) {
        trackIdentityResult("identity_result", false, "", "2");
        if(orderModel != null) {
            logData("real_name_pay", "real_name", "0", userInfo, model.code, model.custom_message);
        } else {
            logData("real_name", "real_name", "0", userInfo, model.code, model.custom_message);
        }
        // Code 500051 with a server message opens the anti-addiction screen with that message and
        // type anti_ban; any other failure, including 500051 without a message, is shown as a
        // toast.
        if(TextUtils.equals(String.valueOf(500051), model.code) && !TextUtils.isEmpty(model.message)) {
            Router.getInstance().build("/gsc_minor_anti_library/MinorAntiActivity")
                    .withString("anti_msg", model.message)
                    .withString("anti_type", "anti_ban")
                    .navigation();
        } else {
            ToastUtils.showToast(model.custom_message);
        }
    }

    /**
     * Only the identity_result event gets a result entry; any other event name is tracked with an
     * empty map.
     */
    public final void trackIdentityResult(String paramName, boolean isDelay, String pageName, String result) {
        HashMap<String, String> ext = new HashMap<>();
        if (TextUtils.equals(paramName, "identity_result")) {
            ext.put("result", result);
        }
        trackData("gsc_realname_auth_library", "identity", paramName, isDelay, ext);
    }
}
