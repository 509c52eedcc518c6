/*
 * Shows the unregister agreement from the init reply in a dialog and lets the user refuse or
 * agree. initFragmentView reads the account, the init reply and game_role from the arguments and
 * binds the views. initEvent, run from onViewCreated, fills the title and content. Links in the
 * content are rebuilt by getClickableHtml and setLinkClickable so a tap opens
 * WebContainerEntrance. A rotation inflates the matching layout and runs both steps again.
 * Agreeing closes this dialog and routes the same three values on to the game record dialog.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.WebContainerEntrance;

public class AccountUnregisterAgreementFragment extends BaseDialogFragment {
    /**
     * Static, so it is shared by all instances. Each PatchProxy.proxy call in this class's own
     * methods passes it, while each anonymous class below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ScrollView scrollView;
    public RouteProcessService routeProcessService;
    public TextView titleTv, contentTv, refuseTv, agreeTv;
    public String gameRole;
    public UserInfoModel infoModel;
    public AccountUnregisterInitResModel initResModel;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // inflated layout. The other proxied methods follow the same pattern and skip their body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3746, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) return (View) proxy.result;
        setNeedAttchBall(true);
        // landscape orientation uses its own layout
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Any other value, undefined
            // included, gets the portrait layout below.
            return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_agreement_land"), container, false);
        }
        // Layouts are found by name through ResourceUtil with the dialog's context. They are
        // inflated with attachToRoot false, so the caller places the view.
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_agreement"), container, false);
    }

    /**
     * Binds the dialog's views and takes the account, the init reply and the game's roles.
     */
    @Override
    public void initFragmentView() {
        // These keys match those the description step sets through the router. On a rotation they
        // are read again from the same Bundle.
        Bundle args = getArguments();
        infoModel = args.getParcelable("model");
        initResModel = args.getParcelable("account_unregister_init_model");
        gameRole = args.getString("game_role");
        scrollView = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "sv_agreement"));
        titleTv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_agreement_title"));
        contentTv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_agreement_content"));
        refuseTv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_refuse"));
        agreeTv = getDialog().findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_agree"));
        // Both buttons share clickListener, which tells them apart by view id.
        refuseTv.setOnClickListener(clickListener);
        agreeTv.setOnClickListener(clickListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3748, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported)
            return;
        super.onViewCreated(view, savedInstanceState);
        initEvent();

    }

    private void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3749, new Class[0], Void.TYPE).isSupported)
            return;
        // Each level is checked because the description step passes initResModel even when it is
        // still null. With any level null, the title and content keep the layout's text.
        if (initResModel != null && initResModel.data != null &&
                initResModel.data.agreement_info != null) {
            if (!TextUtils.isEmpty(initResModel.data.agreement_info.agreement_title)) {
                titleTv.setText(Html.fromHtml(initResModel.data.agreement_info.agreement_title));
            }
            if (!TextUtils.isEmpty(initResModel.data.agreement_info.agreement_content)) {
                // The content goes through getClickableHtml, so its anchors open in the web
                // container instead of acting as plain URLSpans.
                contentTv.setText(getClickableHtml(initResModel.data.agreement_info.agreement_content));
            }
            // LinkMovementMethod routes taps on the text to its ClickableSpans; without it the
            // links would not react. It is set only when agreement_info exists.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private CharSequence getClickableHtml(String html) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{html}, this, changeQuickRedirect, false, 3750, new Class[]{String.class}, CharSequence.class);
        if (proxy.isSupported) return (CharSequence) proxy.result;
        // Html.fromHtml turns each anchor into a URLSpan over the anchor's text. If the content is
        // the word Read and a space, followed by an anchor around the words the terms, the span
        // runs from 5 to 14.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // The builder copies the Spanned, so spannedHtml.length() is also its length and the
        // search covers all the text. With no anchors the array is empty and the text comes back
        // with no spans changed.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder, URLSpan urlSpan) {
        if (PatchProxy.proxy(new Object[]{clickableHtmlBuilder, urlSpan}, this, changeQuickRedirect, false, 3751, new Class[]{SpannableStringBuilder.class, URLSpan.class}, Void.TYPE).isSupported)
            return;
        // Start, end and flags are read before the URLSpan is removed below, since a removed span
        // no longer has a position in the builder.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickable = new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3755, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The link's URL goes to WebContainerEntrance instead of to URLSpan's own click,
                // which starts a view intent.
                WebContainerEntrance.open(urlSpan.getURL(), new WebContainerConfig() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // The config answers sizeModel with 1 and enableClose with true for every link
                    // opened here.
                    @Override
                    public int sizeModel() {
                        return 1;
                    }


                    @Override
                    public boolean enableClose() {
                        return true;
                    }

                });

            }
        };
        // The new span takes the same start, end and flags, so the link keeps its text range while
        // a tap now opens the web container.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickable, start, end, flags);
    }


    @Override
    public void onKeyBackEvent() {

    }

    /**
     * A rotation puts the layout for the new orientation in the dialog and fills it again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new view is inflated with no parent and replaces the dialog's content. The views
        // bound before are gone, so initFragmentView must bind the new ones before initEvent fills
        // them.
        rootView = getRootView(LayoutInflater.from(getDialog().getContext()), null, null);
        getDialog().setContentView(rootView);
        initFragmentView();
        initEvent();
    }

    public CustomClickListener clickListener = new CustomClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCustomClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3754, new Class[]{View.class}, Void.TYPE).isSupported)
                return;
            //拒绝
            if (v.getId() == refuseTv.getId()) {
                // Refusing only closes the dialog; nothing is sent on.
                dismissAllowingStateLoss();
                //同意
            } else if (v.getId() == agreeTv.getId()) {
                dismissAllowingStateLoss();
                // The dialog is dismissed first, and the three values travel on unchanged. The
                // next dialog is shown only when a current activity exists; otherwise the flow
                // stops here.
                DialogFragment gameRoleFragment = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterGameRecordFragment")
                        .withParcelable("model", infoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .withString("game_role", gameRole).navigation();
                if (CommonUtils.getCurrentActivity() != null) {
                    gameRoleFragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterGameRecordFragment");
                }
            }
        }
    };


}
