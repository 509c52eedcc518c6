/*
 * Shows the tips from the unregister apply reply and, as soon as its view is created, clears the
 * local login state. The reply arrives as the account_unregister_apply_model argument, read in
 * initFragmentView. initEvent hides the back and close icons, sets the tips and runs the logout
 * steps. Only Continue is given a click listener; it dismisses the dialog and fires the key_logout
 * callback.
 */
package com.calvalio.account_unregister;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.base.baseconnnect.BaseSDKConnectManager;
import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.phone_login.utils.LoginUtils;

import unnamed.SessionManager;

/**
 * 注销状态处理
 */
public class AccountUnregisterEndingFragment extends BaseDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView backIv, closeIv;
    public TextView warningTv, continueTv;
    public RouteProcessService routeProcessService;
    public AccountUnregisterApplyResModel applyResModel;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3767, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) return (View) proxy.result;
        setNeedAttchBall(true);
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_ending"), container, false);
    }

    /**
     * Binds the dialog's views and takes the apply reply.
     */
    @Override
    public void initFragmentView() {
        // Without arguments, applyResModel stays null and the warning keeps the layout's text.
        applyResModel = getArguments() == null ? null : getArguments().getParcelable("account_unregister_apply_model");
        backIv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "back_iv"));
        closeIv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "close_iv"));
        warningTv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_warning"));
        continueTv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_continue"));
        continueTv.setOnClickListener(clickListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3769, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported)
            return;
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3770, new Class[0], Void.TYPE).isSupported)
            return;
        backIv.setVisibility(View.GONE);
        closeIv.setVisibility(View.GONE);
        if (applyResModel != null && applyResModel.data != null) {
            // tips is read as HTML, and only when both the reply and its data exist.
            warningTv.setText(Html.fromHtml(applyResModel.data.tips));
        }
        //清除登录信息
        try {
            // The six logout steps run in this order inside one try. An exception in any of them
            // skips the steps after it and is only printed, while the dialog stays up.
            TagUtils.removeInitialAgreementTag();
            UserInfoUtils.trackData("sdk_offline");
            AccountDb.getInstance().logout();
            SessionManager.getInstance().logout(null, null, null);
            // getDialog() is called inside the try, so a failure to reach the dialog also lands in
            // the catch.
            LoginUtils.clearLogin(getDialog().getContext());
            BaseSDKConnectManager.getInstance().trackLogin("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onKeyBackEvent() {

    }

    public CustomClickListener clickListener = new CustomClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Continue closes the dialog and tells the game that the user is logged out.
         */
        @Override
        public void onCustomClick(View v) {
            if (v.getId() == continueTv.getId()) {
                dismissAllowingStateLoss();
                // The Bundle is empty; the key alone tells the callback's receiver that the user
                // is logged out.
                CallbackManager.getInstance().getCallback().callback("key_logout", new Bundle());
            }
        }
    };

}
