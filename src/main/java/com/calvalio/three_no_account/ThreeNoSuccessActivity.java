/*
 * Success page shown after a safe phone is bound. When events are set up it starts a 5 second
 * countdown. exitFlow runs when the countdown ends, or when the go button is tapped, which cancels
 * the countdown first. exitFlow calls finishAll, cancels the route process fetched in initView,
 * and starts an "auto" login. The back key is ignored on this page.
 */
package com.calvalio.three_no_account;

import android.os.CountDownTimer;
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
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * {@link ThreeNoSuccessActivity}
 * 三无账号绑定手机成功页面
 *
 */
public class ThreeNoSuccessActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView gotoView, countdownView;
    public ImageView closeImage, backImage, logoImage;
    public LinearLayout titleLayout;
    public TextView titleText;
    public ICommonService commonService;
    /**
     * Fetched in initView. exitFlow needs it, so initView must run before any exit.
     */
    public RouteProcessService routeProcessService;

    public UserInfoModel userInfo;

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6890, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_three_no_success");
    }

    /**
     * Binds the views and takes the bound account and the running chain.
     */
    @Override
    public void initView() {
        titleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gsc_title_bar"));
        titleText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_title"));
        logoImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_logo"));
        closeImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_close"));
        backImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_back"));
        gotoView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_three_goto"));
        countdownView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_three_countdown"));
        userInfo = getIntent().getParcelableExtra("model");
        routeProcessService = (RouteProcessService) Router.getInstance().build("/gsc_base/RouteProcessService").navigation();
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6895, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logoImage.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_bind_safe_phone"));

        closeImage.setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        gotoView.setOnClickListener(clickListener);
        // The countdown starts only after the click listener is set.
        startCountdown();
    }

    @Override
    public void onCustomClicks(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6893, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_three_goto")) {
            // Cancelling first keeps onFinish from running exitFlow a second time after the tap.
            countDownTimer.cancel();
            exitFlow();
        }
    }

    /**
     * 退出账号支流程
     */
    public final void exitFlow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6896, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reached from the go button or from the timer's onFinish. Because the button cancels the
        // timer first, exitFlow runs once per page.
        finishAll();
        routeProcessService.notifyCancel();
        LoginManager.getInstance().login("auto");
    }

    /**
     * 开始倒计时
     */
    public final void startCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        countDownTimer.start();
    }

    /**
     * 倒计时结束后自动退出
     */
    public CountDownTimer countDownTimer = new CountDownTimer(5000L, 1000L) {

        // Shows whole seconds left by integer division; for example, 3999 ms shows "3". Ticks stop
        // before reaching zero, so onFinish writes "0" itself.
        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 6899, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            String time = "" + millisUntilFinished / 1000L;
            countdownView.setText(time);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6900, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            countdownView.setText("0");
            // Runs when the 5 seconds pass without a tap on the go button.
            exitFlow();
        }
    };

    /**
     * A destroyed page stops its countdown, so a recreated one runs the exit flow alone.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Left empty, so the back key does not leave this page. Leaving goes through exitFlow.
     */
    @Override
    public void onBackPressed() {}
}
