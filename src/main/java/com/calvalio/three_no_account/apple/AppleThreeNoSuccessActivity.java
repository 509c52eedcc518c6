/*
 * Closes the bind flow by showing a success message built around the bound phone number and
 * waiting for the acknowledge button. The phone and account come from the mobile and model extras
 * that AppleThreeNoSMSCodeActivity sets, and initView fetches the route process service by router
 * path. Back and help are hidden and the back key is ignored, so the acknowledge button is the way
 * on. Pressing it calls finishAll, notifies the route process service of a cancel and starts an
 * "auto" login through LoginManager.
 */
package com.calvalio.three_no_account.apple;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.LoginManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class AppleThreeNoSuccessActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView successText;
    public TextView knownText;
    public ImageView backImage;
    public ImageView helpImage;
    public ImageView logoImage;
    public LinearLayout titleLayout;
    public TextView titleText;
    public String mobile;
    public UserInfoModel userInfo;
    public ICommonService commonService;
    public UserInfoService userInfoService;
    public RouteProcessService routeProcessService;

    /**
     * Binds the views and takes the bound phone, the account, the shared user info and the chain.
     */
    @Override
    public void initView() {
        titleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gsc_title_bar"));
        titleText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_title"));
        backImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_back"));
        helpImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_help"));
        logoImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_logo"));
        successText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_success"));
        knownText = findViewById(ResourceUtil.getId(mContext, "tv_gs_apple_bind_success_known"));
        mobile = getIntent().getStringExtra("mobile");
        userInfo = getIntent().getParcelableExtra("model");
        // Both services are looked up by router path and cast; onCustomClicks uses the route
        // process service.
        userInfoService = (UserInfoService) Router.getInstance().build("/gsc_base/UserInfoService").navigation();
        routeProcessService = (RouteProcessService) Router.getInstance().build("/gsc_base/RouteProcessService").navigation();
    }

    @Override
    public int initLayout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6928, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        return ResourceUtil.getLayoutId(this.mContext, "gsc_activity_apple_no_three_success");
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6933, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logoImage.setVisibility(View.GONE);
        this.titleLayout.setVisibility(View.VISIBLE);
        // Back and help keep their space in the title bar but are hidden and
        // cannot be tapped.
        this.backImage.setVisibility(View.INVISIBLE);
        this.helpImage.setVisibility(View.INVISIBLE);
        this.titleText.setText(ResourceUtil.getStringId(this.mContext, "gsc_string_apple_phone"));
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6930, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.knownText.setOnClickListener(this.clickListener);
        initSuccessText();
    }

    @Override
    public void onCustomClicks(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6932, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view is matched by resource id rather than by field reference, and any other view is
        // ignored.
        if (view.getId() == ResourceUtil.getId(this.mContext, "tv_gs_apple_bind_success_known")) {
            finishAll();
            // If the lookup in initView returned null, this call throws a NullPointerException.
            this.routeProcessService.notifyCancel();
            LoginManager.getInstance().login("auto");
        }
    }

    /**
     * Because super is not called, the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /** Shows the success message around the bound phone number. */
    public final void initSuccessText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6931, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The message is the left string, the phone, then the right string, with no spaces added.
        // Phone "5550100" gives left + "5550100" + right.
        this.successText.setText(getString(ResourceUtil.getStringId(this.mContext, "gsc_string_apple_bind_success_l")) + this.mobile + getString(ResourceUtil.getStringId(this.mContext, "gsc_string_apple_bind_success_r")));
    }
}
