/*
 * Dialog step of account unregistering where the user requests a verification code and then
 * submits the application with it. initFragmentView reads three arguments and fills in the account
 * label. onViewCreated then creates the presenter that both requests need and wires one click
 * listener to the four controls. Get code opens the captcha screen and registers a callback that
 * hands its Bundle to AccountUnregisterVerifySubmitFragment$3. The code reply, handled in $1, sets
 * codeResModel and starts cdTimer. Apply sends the typed code with that model's captcha key, and
 * $2 handles the outcome. The public fields are the state these callback classes read and write.
 */
package com.calvalio.account_unregister;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterCodeResModel;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.account_unregister.presenter.AccountUnregisterVerifyCodePresenter;
import com.calvalio.base.model.CaptchaH5Model;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.BaseDialogFragment;

public class AccountUnregisterVerifySubmitFragment extends BaseDialogFragment {
    public ImageView backIv;
    public ImageView closeIv;
    public TextView accountTv;
    public EditText codeEt;
    public TextView getCodeTv;
    public ProgressBar loadingPb;
    public TextView verifyApplyTv;
    /**
     * Set only by a successful code reply in $1. Until then it stays null, and the application
     * sends an empty captcha key.
     */
    public AccountUnregisterCodeResModel codeResModel;
    public CaptchaH5Model captchaH5Model;
    public String gameRole;
    public UserInfoModel userInfoModel;
    public AccountUnregisterInitResModel initResModel;

    public String localCaptchaType;
    /**
     * Channel category taken from the init reply's data, or null when that data is absent. It is
     * sent with both the code request and the application.
     */
    public String optChannelCategory;
    public AccountUnregisterVerifyCodePresenter presenter;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setNeedAttchBall(true);
        int layout = ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_verify_submit");
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void initFragmentView() {
        Bundle bundle = getArguments();
        // Without arguments there is nothing to show or submit, so the dialog closes with a
        // parameter-error toast before any view is looked up.
        if (bundle == null) {
            dismissAllowingStateLoss();
            Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
            return;
        }
        gameRole = bundle.getString("game_role");
        userInfoModel = bundle.getParcelable("model");
        initResModel = bundle.getParcelable("account_unregister_init_model");
        // Both models are required: userInfoModel supplies the access key for each request and
        // initResModel supplies the channel category.
        if (userInfoModel == null || initResModel == null) {
            dismissAllowingStateLoss();
            Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Views are looked up on the dialog by resource name, which is resolved to an id at run
        // time.
        backIv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "back_iv"));
        closeIv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "close_iv"));
        accountTv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_account"));
        codeEt = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "et_code"));
        getCodeTv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_get_code"));
        verifyApplyTv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_verify_apply"));
        loadingPb = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "pb_loading"));
        if (initResModel.data != null) {
            optChannelCategory = initResModel.data.op_channel_category;
        }
        if (userInfoModel != null && userInfoModel.data != null) {
            // Prefer the phone number, then the e-mail, then the passport as the shown account
            String account = userInfoModel.data.mobilephone;
            if (TextUtils.isEmpty(account)) {
                account = userInfoModel.data.email;
            }
            if (TextUtils.isEmpty(account)) {
                account = userInfoModel.data.passport;
            }
            accountTv.setText(CommonUtils.formatMobilphone(account));
        }
    }

    /**
     * Returns early when there is no dialog. Otherwise it creates the presenter used by getCode
     * and unRegisterApply, so neither may run before this, and routes all four controls to the one
     * listener.
     */
    public void initEvent() {
        if (this.getDialog() == null) {
            return;
        }
        presenter = new AccountUnregisterVerifyCodePresenter();
        backIv.setOnClickListener(clickListener);
        closeIv.setOnClickListener(clickListener);
        verifyApplyTv.setOnClickListener(clickListener);
        getCodeTv.setOnClickListener(clickListener);
    }

    /**
     * Applies with the code that was sent; the reply goes to AccountUnregisterVerifySubmitFragment$2.
     */
    private void unRegisterApply() {
        // The loading bar stays visible until $2 hides it, on success or on failure.
        loadingPb.setVisibility(View.VISIBLE);
        // The code is trimmed before sending, so " 123456 " is sent as "123456".
        presenter.accountUnregisterApply(userInfoModel.access_key, codeEt.getText().toString().trim(), optChannelCategory,
                codeResModel == null ? "" : codeResModel.data.captcha_key, new AccountUnregisterVerifySubmitFragment$2(this));
    }

    /**
     * Shared with $1, which starts it after a code is sent. onDestroy cancels it and clears the
     * field.
     */
    public CountDownTimer cdTimer = new CodeTimer();

    /** A named class: the names AccountUnregisterVerifySubmitFragment$1 and $2 belong to their files. */
    public class CodeTimer extends CountDownTimer {
        CodeTimer() {
            // Counts down 60 seconds in one-second ticks, keeping the get-code button disabled for
            // that time.
            super(60 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms remaining shows as "59s".
            String time = millisUntilFinished / 1000 + "s";
            getCodeTv.setEnabled(false);
            getCodeTv.setText(time);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is enabled again and its label is restored from
            // the string resource.
            getCodeTv.setEnabled(true);
            getCodeTv.setText(getString(ResourceUtil.getStringId(getDialog().getContext(), "gsc_string_get_code")));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise touch views after destruction. The null
        // check covers repeated calls, because the field is cleared here.
        if(cdTimer != null){
            cdTimer.cancel();
            cdTimer = null;
        }
    }

    /**
     * A single listener serves all four controls and tells them apart by view id.
     */
    public CustomClickListener clickListener = new ClickListener();

    public class ClickListener extends CustomClickListener {
        @Override
        public void onCustomClick(View v) {
            if (v.getId() == verifyApplyTv.getId()) {
                unRegisterApply();
            } else if (v.getId() == getCodeTv.getId()) {
                // The callback registered below under the key cb_captcha_account_unregister
                // receives a Bundle and forwards it to a new
                // AccountUnregisterVerifySubmitFragment$3 built on this fragment.
                Router.getInstance().build("/gsc_captcha_library/CaptchaActivity")
                        .withString("key_captcha_type", localCaptchaType)
                        .navigation();
                CallbackManager.getInstance().registerCallback("cb_captcha_account_unregister", new CallbackManager.DataCallback() {
                    @Override
                    public void callback(Bundle bundle) {
                        new AccountUnregisterVerifySubmitFragment$3(AccountUnregisterVerifySubmitFragment.this).callback(bundle);
                    }
                });
            } else if (v.getId() == closeIv.getId()) {
                dismissAllowingStateLoss();
            } else if (v.getId() == backIv.getId()) {
                // Back closes this step and reopens the verify step with the same three arguments,
                // under the same keys that initFragmentView reads.
                dismissAllowingStateLoss();
                final DialogFragment fragment = (DialogFragment) Router.getInstance()
                        .build("/gsc_account_unregister_library/AccountUnregisterVerifyFragment")
                        .withString("game_role", gameRole)
                        .withParcelable("model", userInfoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .navigation();
                // If no activity is current, the rebuilt verify dialog is not shown.
                Activity activity = CommonUtils.getCurrentActivity();
                if (activity != null) {
                    fragment.show(activity.getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterVerifyFragment");
                }
            }
        }
    }

    /**
     * Asks for a code to the account's channel with the passed check; the reply goes to
     * AccountUnregisterVerifySubmitFragment$1.
     */
    void getCode(String captchaKey, String captchaValidate, String captchaRandom, String captchaScene, String captchaResult, String lotversion) {
        // optChannelCategory is passed in two argument positions along with the access key from
        // userInfoModel, so initFragmentView must have set both first.
        presenter.getCode(optChannelCategory, "86", "", optChannelCategory, userInfoModel.access_key, captchaKey,
                captchaValidate, "unregister", new AccountUnregisterVerifySubmitFragment$1(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initEvent runs after super.onViewCreated, so the listeners and presenter are set up
        // after the base class's setup.
        initEvent();
    }

    @Override
    public void onKeyBackEvent() {

    }
}
