/*
 * Shows the protection status of the logged-in account and offers password change, cancel and
 * logout. setPresenter loads the login user, fills in the name and avatar, and asks
 * AccountProtectPresenter for protection data. showProtectInfo, called back through
 * AccountProtectView, masks and shows the bound mobile and email and stores them for the password
 * change button. The cancel and logout buttons report a code and a message through
 * callbackGameAccountProtectClose.
 */
package com.calvalio.account_protect;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.imageloader.ImageLoader;
import com.base.router.launcher.Router;
import com.calvalio.account_protect.mvp.AccountProtectPresenter;
import com.calvalio.account_protect.mvp.AccountProtectView;
import com.calvalio.account_protect.mvp.modle.AccountProtectResModle;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonDialog;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.base.widget.GSRoundImageView;

public class AccountProtectActivity extends BaseActivity<AccountProtectPresenter> implements AccountProtectView {

    public ImageView backButton;
    public ImageView closeButton;
    public ImageView cancelButton;
    public LinearLayout titleBar;
    public TextView titleText;
    public GSRoundImageView avatarImage;
    public TextView userNameText;

    public TextView statusText;

    public LinearLayout mobileLayout;
    public TextView mobileText;

    public LinearLayout emailLayout;
    public TextView emailText;

    public LinearLayout questionLayout;
    public TextView modifyPwdText;
    public TextView logoutButton;

    /**
     * The login user read in setPresenter; if it is null or has no uid, the screen stays unfilled
     * and the password change button does nothing.
     */
    public UserInfoModel userInfo;
    public String sessionKey;

    /**
     * Set only by showProtectInfo, so both stay null until the protection data arrives.
     */
    public String mobile;
    public String email;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_account_protection");
    }

    @Override
    public void initView() {
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_close"));
        cancelButton = findViewById(ResourceUtil.getId(mContext, "iv_gsc_protect_cancel"));
        titleBar = findViewById(ResourceUtil.getId(mContext, "ll_gsc_title_bar"));
        titleText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_title"));
        avatarImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_protect_avatar"));
        userNameText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_protect_name"));
        statusText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_protect_status"));
        mobileLayout = findViewById(ResourceUtil.getId(mContext, "ll_gsc_protect_mobile"));
        mobileText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_protect_mobile"));
        emailLayout = findViewById(ResourceUtil.getId(mContext, "ll_gsc_protect_email"));
        emailText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_protect_email"));
        questionLayout = findViewById(ResourceUtil.getId(mContext, "ll_gsc_protect_question"));
        modifyPwdText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_protect_modify_pwd"));
        logoutButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_protect_logout"));
    }

    /**
     * Fills in views found in initView, so initView must have run before this.
     */
    @Override
    public void setPresenter() {
        this.mPresenter = new AccountProtectPresenter();
        mPresenter.attachView(this);
        userInfo = UserInfoUtils.getLoginUser();

        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
            userNameText.setText(TextUtils.isEmpty(userInfo.uname) ? userInfo.uid : userInfo.uname);
            ImageLoader.with(mContext).load(userInfo.face).placeholder(ResourceUtil.getDrawableId
                    (mContext, "gsc_default_head")).into(avatarImage);
            mPresenter.queryProtectInfo(userInfo.uid);
            // When isNoTourist returns false for the login type, all three protection rows are
            // hidden straight away.
            if (!UserInfoUtils.isNoTourist(userInfo.login_type)) {
                mobileLayout.setVisibility(View.INVISIBLE);
                emailLayout.setVisibility(View.INVISIBLE);
                questionLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void initEvent() {
        modifyPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only for a user with a uid and at least one of mobile or email bound;
                // before showProtectInfo has stored either, a tap does nothing.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.uid) && (!TextUtils.isEmpty(mobile)
                        || !TextUtils.isEmpty(email))) {
                    Router.getInstance().build("/gsc_pwd_modify_library/ModifyPwdSelectActivity")
                            .withString("uid", userInfo.uid)
                            .withString("mobile", mobile)
                            .withString("email", email)
                            .navigation(AccountProtectActivity.this);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel reports code 6005 without logging out.
                closeProtect(AccountProtectActivity.this, "6005", "账号保护取消操作");
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.showDialog(AccountProtectActivity.this, ResourceUtil
                        .getLayoutId(AccountProtectActivity.this, "gsc_login_out"))
                        .setOnTouchOutside(false)
                        .setViewListener(new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, int viewId) {
                                // The dialog tells its buttons apart by view id. Submit clears the
                                // stored login through AccountDb.logout, reports code 6003 and
                                // closes the dialog; cancel only closes it.
                                if (viewId == ResourceUtil.getId(AccountProtectActivity.this,
                                        "tv_gs_dialog_login_out_submit")) {
                                    //登出操作
                                    AccountDb.getInstance().logout();
                                    closeAndRelogin(AccountProtectActivity.this, "6003",
                                            "需要重新登录");
                                    dialog.cancel();

                                } else if (viewId == ResourceUtil.getId(AccountProtectActivity
                                        .this, "tv_gs_dialog_login_out_cancel")) {
                                    dialog.cancel();

                                }
                            }
                        }, ResourceUtil.getId(AccountProtectActivity.this, "tv_gs_dialog_login_out_submit")
                        , ResourceUtil.getId(AccountProtectActivity.this, "tv_gs_dialog_login_out_cancel"));
            }
        });
    }

    /**
     * Both helpers pass the code and message unchanged to callbackGameAccountProtectClose.
     */
    public static void closeProtect(AccountProtectActivity activity, String code, String msg) {
        activity.callbackGameAccountProtectClose(code, msg);
    }

    public static void closeAndRelogin(AccountProtectActivity activity, String code, String msg) {
        activity.callbackGameAccountProtectClose(code, msg);
    }

    @Override
    public void showProtectInfo(AccountProtectResModle accountProtectResModle) {
        AccountProtectResModle.DataBean dataBean = accountProtectResModle.data;

        // With no data, the rows keep whatever visibility setPresenter gave them.
        if (dataBean == null) {
            return;
        }
        sessionKey = dataBean.session_key;

        if (dataBean.binded_mobile != null && !TextUtils.isEmpty(dataBean
                .binded_mobile.mobile)) {
            mobile = dataBean.binded_mobile.mobile;
            // Keeps everything before the last 8 characters plus the last 4, with four stars
            // between, so 12345678901 shows as 123****8901; the number needs at least 8
            // characters.
            mobileText.setText(mobile.substring(0, mobile.length() - 8) + "****" + mobile
                    .substring(mobile.length() - 4, mobile.length()));
        } else {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            mobileLayout.setVisibility(View.INVISIBLE);
        }

        if (dataBean.binded_email != null && !TextUtils.isEmpty(dataBean
                .binded_email.email)) {
            email = dataBean.binded_email.email;
            // Keeps the first two characters and everything from the first @ onward, with four
            // stars between, so the value must contain an @.
            emailText.setText(email.subSequence(0, 2) + "****" + email.substring(email.indexOf
                    ("@"), email.length()));
        } else {
            emailLayout.setVisibility(View.INVISIBLE);
        }

        if (dataBean.is_binded_question) {
            statusText.setText("已开启");
            // Makes the question row visible even when setPresenter hid it because of the login
            // type.
            questionLayout.setVisibility(View.VISIBLE);
        } else {
            statusText.setText("未开启");
            questionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The response argument is not read; all three rows are hidden.
     */
    @Override
    public void hideProtectItems(AccountProtectResModle accountProtectResModle) {
        mobileLayout.setVisibility(View.INVISIBLE);
        emailLayout.setVisibility(View.INVISIBLE);
        questionLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initTitle() {
        closeButton.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        // Using INVISIBLE rather than GONE keeps the back button's space in the title bar.
        backButton.setVisibility(View.INVISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_account_protection"));

    }

    /**
     * The body is empty and does not call super, so pressing back does not run the inherited back
     * handling.
     */
    @Override
    public void onBackPressed() {
    }
}
