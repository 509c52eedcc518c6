/*
 * Lets a user correct an account's real name and ID number. The layout is the authentication form
 * retitled as an update, with its help and skip controls hidden. The submit button hands the
 * trimmed inputs, the uid and the security service to RealNamePresenter.submitUpdate. The result
 * comes back through the MinorAuthView hooks: success shows a toast and closes the screen, failure
 * shows a toast with the reply's custom message. setPresenter must attach the presenter before any
 * click can reach it.
 */
package com.calvalio.real_modify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.real_modify.model.RealNameResModel;
import com.calvalio.real_modify.mvp.MinorAuthView;
import com.calvalio.real_modify.mvp.RealNamePresenter;

/**
 * The form that corrects an account's real-name data ("model").
 */
public class RealNameAuthActivity extends BaseActivity<RealNamePresenter> implements MinorAuthView {

    public UserInfoModel userInfo;
    /**
     * Fetched from the router in initView, before the submit handler can pass it on.
     */
    public ISecurityService securityService;
    private EditText nameInput;
    private EditText idInput;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_real_name_authentication");
    }

    @Override
    public void initView() {
        nameInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_real_name"));
        idInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_real_id_card"));
        // userInfo must be present: the submit handler reads its uid without a check.
        userInfo = getIntent().getParcelableExtra("model");
        securityService = (ISecurityService) Router.getInstance().build("/gsc_base/SecurityService").navigation();
    }

    @Override
    public void setPresenter() {
        mPresenter = new RealNamePresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initTitle() {
        ((TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_title")))
                .setText(ResourceUtil.getStringId(mContext, "gsc_string_minor_update"));
        findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_back")).setOnClickListener(v -> finish());
        // INVISIBLE rather than GONE, so both controls keep their space in the title bar layout.
        findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_help")).setVisibility(View.INVISIBLE);
        findViewById(ResourceUtil.getId(mContext, "tv_gsc_real_skip")).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_real_info")))
                .setText(ResourceUtil.getStringId(mContext, "gsc_string_real_name_update"));
    }

    @Override
    public void initEvent() {
        // trim() removes leading and trailing spaces, so an input of "  abc  " is sent as "abc";
        // the null and 0 arguments are passed as they stand.
        findViewById(ResourceUtil.getId(mContext, "tv_gsc_real_submit")).setOnClickListener(v -> mPresenter.submitUpdate(
                userInfo.uid, nameInput.getText().toString().trim(), idInput.getText().toString().trim(),
                securityService, null, 0, this));
    }

    @Override
    public void onAuthSuccess(RealNameResModel model) {
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_real_name_success")));
        finish();
    }

    @Override
    public void onAuthFailure(RealNameResModel model) {
        // The form stays open after a failure, so the user can edit the inputs and submit again.
        ToastUtils.showToast(model.custom_message);
    }

    /** This form makes no check of its own. */
    @Override
    public void updateFriendlyReminder(RealNameResModel model) {
    }

    @Override
    public void handleAuthResult(RealNameResModel model) {
    }
}
