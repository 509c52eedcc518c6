/*
 * Shows the points notice for account unregistration in a dialog and leads to the agreement step.
 * initEvent, run from onViewCreated, reads the logged-in user from AccountDb and asks
 * AccountUnregisterPresenter for the init reply. On success it fills the notice and keeps the
 * reply in initResModel. The apply button routes the user, that reply and game_role to the
 * agreement dialog, and the close button only dismisses. A failed request, or no login, ends with
 * a toast.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.account_unregister.presenter.AccountUnregisterPresenter;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;

public class AccountUnregisterDescFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UserInfoModel userInfoModel;
    /**
     * Null until the init request succeeds while the dialog is still showing. It is passed on as
     * it stands, null included.
     */
    public AccountUnregisterInitResModel initResModel;
    public LinearLayout contentLayout;
    public RelativeLayout titleLayout;
    public String gameRole;
    public TextView unregisterDescTv, applyUnregisterTv;
    public ImageView backIv, closeIv;
    public ProgressBar loadingPb;
    public RouteProcessService routeProcessService;


    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3756, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) return (View) proxy.result;
        setNeedAttchBall(true);
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_desc"), container, false);
    }

    /**
     * Binds the dialog's views and takes the game's roles ("game_role") to hand on.
     */
    @Override
    public void initFragmentView() {
        // Arguments are optional here; without them gameRole stays null and is passed on as null.
        gameRole = getArguments() == null ? null : getArguments().getString("game_role");
        titleLayout = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "rl_title"));
        backIv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "back_iv"));
        closeIv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "close_iv"));
        contentLayout = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "ll_content"));
        unregisterDescTv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_unregister_desc"));
        applyUnregisterTv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_apply_unregister"));
        loadingPb = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "pb_loading"));
        // The back icon is hidden, and only the apply and close views get a click listener.
        backIv.setVisibility(View.GONE);
        applyUnregisterTv.setOnClickListener(clickListener);
        closeIv.setOnClickListener(clickListener);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3758, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported)
            return;
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3759, new Class[0], Void.TYPE).isSupported)
            return;

        // 拉取说明
        loadingPb.setVisibility(View.VISIBLE);
        // The content stays hidden behind the spinner until a reply arrives or the login check
        // fails.
        contentLayout.setVisibility(View.GONE);
        userInfoModel = AccountDb.getInstance().getLoginUser();
        AccountUnregisterPresenter presenter = new AccountUnregisterPresenter();
        // A request is made only for a logged-in user with a non-empty access_key. A user with an
        // empty key takes the else branch.
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.access_key)) {
            presenter.accountUnregisterInit(new RequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3763, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The callback hands back an Object. It is cast to the init reply and passed
                    // to the typed overload below.
                    onSuccess((AccountUnregisterInitResModel) result);
                }

                public void onSuccess(AccountUnregisterInitResModel scModel) {
                    // A reply that arrives after the dialog is gone or hidden is dropped, and
                    // initResModel is not stored either.
                    if (getDialog() != null && getDialog().isShowing() && getDialog().getContext() != null) {
                        loadingPb.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        // With no data or an empty notice, the text view keeps the layout's text,
                        // but the content is still shown and the reply still kept.
                        if (scModel.data != null && !TextUtils.isEmpty(scModel.data.points_notice)) {

                            unregisterDescTv.setText(Html.fromHtml(scModel.data.points_notice));
                        }
                        initResModel = scModel;
                    }
                }

                @Override
                public void onFailure(String msg, int errCode) {
                    if (PatchProxy.proxy(new Object[]{msg, errCode}, this, changeQuickRedirect, false, 3762, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (getDialog() != null && getDialog().isShowing() && getDialog().getContext() != null) {
                        loadingPb.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        // The server's message is shown and the dialog closes, so a failed init
                        // ends the flow.
                        Toast.makeText(getDialog().getContext(), msg, Toast.LENGTH_SHORT).show();
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Only the spinner is hidden. The content stays gone, so the dialog stays open with
            // nothing to apply from, next to the log-in-and-retry toast.
            loadingPb.setVisibility(View.GONE);
            Toast.makeText(CommonUtils.getApplication(), "请登录后重试", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onKeyBackEvent() {

    }

    public CustomClickListener clickListener = new CustomClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCustomClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3764, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (v.getId() == applyUnregisterTv.getId()) {
                // The dialog is dismissed before the check, so a missing user closes it with just
                // the toast.
                dismissAllowingStateLoss();
                // Only null is checked here. A user whose access_key is empty still goes on, with
                // initResModel null.
                if (userInfoModel == null) {
                    Toast.makeText(CommonUtils.getApplication(), "请登录后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The route path and argument keys must match what
                // AccountUnregisterAgreementFragment reads in its initFragmentView. The dialog is
                // shown only when a current activity exists.
                DialogFragment agreementFragment = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterAgreementFragment")
                        .withParcelable("model", userInfoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .withString("game_role", gameRole).navigation();
                if (CommonUtils.getCurrentActivity() != null) {
                    agreementFragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterAgreementFragment");
                }
            } else if (v.getId() == closeIv.getId()) {
                dismissAllowingStateLoss();
            }
        }
    };

}
