/*
 * Shows the real-name success notice and decides, on its single button, where the flow goes next.
 * Everything it needs arrives in the intent: the account, the key naming the flow that opened it,
 * and an optional order. The branch order matters: a login origin wins over an order, and with
 * neither the screen just closes.
 */
package com.calvalio.real;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;

/**
 * Real name accepted. Its button closes the screen; a login that the check interrupted goes on to
 * the game, and a pay hands its order back to the game's side.
 */
public class RealNameAuthSuccessActivity extends BaseActivity {

    public UserInfoModel userInfo;
    public String fromKey;
    public OrderReqModel order;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_notice");
    }

    @Override
    public void initView() {
        // The extras are read here, before initEvent attaches the click handler that uses them;
        // any of them may be absent and then stays null.
        userInfo = getIntent().getParcelableExtra("model");
        fromKey = getIntent().getStringExtra("key_from");
        order = getIntent().getParcelableExtra("order");
        ((TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_notice_msg")))
                .setText(ResourceUtil.getStringId(mContext, "gsc_string_real_name_success"));
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initEvent() {
        findViewById(ResourceUtil.getId(mContext, "tv_gsc_notice_submit")).setOnClickListener(v -> {
            // TextUtils.equals accepts a null fromKey, which then falls through to the order
            // branch or the plain-close branch.
            if (TextUtils.equals(fromKey, "key_from_login")) {
                // The account is marked verified and saved before login goes on, so the stored
                // copy matches what the game is handed; userInfo must be present on this path.
                userInfo.real_name_status = "1";
                AccountDb.getInstance().saveAccount(userInfo.uid, userInfo.login_type, userInfo.uid, userInfo);
                callbackGameLogin(userInfo);
            } else if (order != null) {
                Bundle data = new Bundle();
                data.putParcelable("order", order);
                // The order travels inside a Bundle under "order", through the callback registered
                // with CallbackManager, tagged "key_pay".
                CallbackManager.getInstance().getCallback().callback("key_pay", data);
                finish();
            } else {
                finish();
            }
        });
    }
}
