/*
 * Shows the waiting period of a pending account unregistration and lets the user either withdraw
 * the request or go back to logging in. initEvent reads the account model from the intent, fills
 * the tip text and starts a Timer. The Timer's task lowers diffTime each second on the timer's own
 * thread and posts the new text to the main thread through mHandler. The periodEnded flag, set at
 * start or by the timer, decides whether the continue button sends a cancel request through
 * AccountUnregisterPresenter. A successful cancel and the logout button both end in
 * toLoginActivity.
 */
package com.calvalio.account_unregister;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.router.launcher.Router;
import com.calvalio.account_unregister.presenter.AccountUnregisterPresenter;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.ResourceUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 等待期
 */
public class AccountUnregisterWaitingPeriodActivity extends BaseActivity {
    public ImageView backIv, closeIv;
    public TextView contentTv, continueTv, logoutTv;
    public AccountUnregisterPresenter presenter;
    public String formatApplyTime, tips;
    /**
     * Milliseconds left in the waiting period, taken from remain_ms and lowered by 1000 on each
     * timer tick; it keeps falling below zero after the period ends.
     */
    public long diffTime;
    public Timer timer;
    // 时间到了？
    public boolean periodEnded;
    public Handler mHandler = null;
    /**
     * A single TimerTask instance, scheduled once in initEvent; a TimerTask cannot be scheduled a
     * second time, so restarting the countdown would need a new task.
     */
    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            diffTime -= 1000;
            // At zero or below, the text stays on an all-zero countdown and periodEnded is set. After
            // that, the continue button reports the account as already unregistered and does not
            // send a cancel request.
            if (diffTime <= 0) {
                // 时间到了
                periodEnded = true;
                if (mHandler != null) {
                    // Timer runs the task on a background thread, so the TextView update is posted
                    // to the main looper, where views may be changed.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            contentTv.setText(assembleTips(tips, formatApplyTime, "00天00时00分00秒"));
                        }
                    });
                }
            } else {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            contentTv.setText(assembleTips(tips, formatApplyTime, countDownTime(diffTime)));

                        }
                    });
                }
            }
        }
    };
    public UserInfoModel userInfoModel;

    /**
     * The time left as "DD天HH时MM分SS秒".
     */
    private String countDownTime(long time) {
        // Integer division drops leftover milliseconds, so 1999 ms shows as one second. For
        // example, 90061000 ms gives 90061 s, which formats as "01天01时01分01秒". Days are not
        // wrapped, so 100 days prints as 100.
        long seconds = time / 1000;
        return String.format(java.util.Locale.ROOT, "%02d天%02d时%02d分%02d秒", seconds / 86400, seconds / 3600 % 24,
                seconds / 60 % 60, seconds % 60);
    }

    private String assembleTips(String originTips, String time, String countDownTime) {
        // Both placeholders are replaced literally at every occurrence, and originTips must not be
        // null; a placeholder absent from the text simply adds nothing.
        String withApplyTime = originTips.replace("{APPLY_TIME}", time);
        String assembledTips = withApplyTime.replace("{COUNTDOWN}", countDownTime);
        return assembledTips;
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(this, "gsc_activity_account_unregister_waiting");
    }

    /**
     * Takes the account waiting for its unregistration ("model") and counts its time down each
     * second; a period that has already ended shows as ended.
     */
    @Override
    public void initEvent() {
        // The intent must carry a model with a non-null unregister part, otherwise the following
        // lines throw.
        userInfoModel = getIntent().getParcelableExtra("model");
        presenter = new AccountUnregisterPresenter();
        tips = userInfoModel.unregister.tips;
        formatApplyTime = userInfoModel.unregister.apply_time;
        diffTime = userInfoModel.unregister.remain_ms;
        mHandler = new Handler(Looper.getMainLooper());
        // A remain_ms of zero or less means the period was already over when the screen opened.
        periodEnded = diffTime <= 0;
        // Clamped at zero so a negative remain_ms shows as all zeros rather than as negative
        // fields.
        contentTv.setText(assembleTips(tips, formatApplyTime, countDownTime(Math.max(diffTime, 0))));
        timer = new Timer();
        // The first tick comes after one second, then one every second; the task keeps running
        // after zero and reposts the zero text each time.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void initTitle() {
        // Both title buttons are hidden, leaving only the continue and logout actions; these views
        // must already have been found in initView.
        backIv.setVisibility(View.GONE);
        closeIv.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        backIv = findViewById(ResourceUtil.getId(this, "iv_gs_title_back"));
        closeIv = findViewById(ResourceUtil.getId(this, "iv_gs_title_close"));
        contentTv = findViewById(ResourceUtil.getId(this, "tv_gsc_account_unregister_waiting_content"));
        continueTv = findViewById(ResourceUtil.getId(this, "tv_gsc_account_unregister_waiting_continue"));
        logoutTv = findViewById(ResourceUtil.getId(this, "tv_gsc_account_unregister_waiting_logout"));
        continueTv.setOnClickListener(clickListener);
        logoutTv.setOnClickListener(clickListener);
    }

    @Override
    public void onCustomClicks(View v) {
        super.onCustomClicks(v);
        if (v.getId() == continueTv.getId()) {
            // The cancel request needs the account's access key; without it the user is asked to
            // log in again and nothing is sent.
            if (userInfoModel == null || TextUtils.isEmpty(userInfoModel.access_key)) {
                Toast.makeText(this, "请重新登录后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            if (periodEnded) {
                Toast.makeText(this, "账号注销成功，请退出登录", Toast.LENGTH_SHORT).show();
                return;
            }

            // The dialog shown here is hidden in both onFailure and onSuccess, unless the activity
            // is already finishing.
            showDialog();
            presenter.accountUnregisterCancel(userInfoModel.access_key, new RequestCallback<Boolean>() {
                @Override
                public void onFailure(String msg, int errorCode) {
                    // Once the activity is finishing, the reply is ignored so no dialog or toast
                    // is touched on a closing screen.
                    if (isFinishing()) return;
                    hideDialog();
                    Toast.makeText(AccountUnregisterWaitingPeriodActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Boolean isSuccess) {
                    if (isFinishing()) return;
                    hideDialog();

                    if (isSuccess) {
                        Toast.makeText(AccountUnregisterWaitingPeriodActivity.this, "已撤销注销申请，请重新登录", Toast.LENGTH_SHORT).show();
                        toLoginActivity();
                    } else {
                        Toast.makeText(AccountUnregisterWaitingPeriodActivity.this, "撤销异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onComplete() {

                }
            });

        } else if (v.getId() == logoutTv.getId()) {
            toLoginActivity();
        }
    }

    private void toLoginActivity() {
        finishAll();
        List<UserInfoModel> userInfoModelList = AccountDb.getInstance().getAccounts();
        // With stored accounts, the first one is passed to the login record page; with an empty or
        // null list, phone login opens instead.
        if (userInfoModelList != null && userInfoModelList.size() > 0) {
            Router.getInstance().build("/gsc_login_record_library/LoginRecordActivity")
                    .withParcelable("model", userInfoModelList.get(0))
                    .navigation();
        } else {
            Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling the task stops further ticks from posting text to the views of a destroyed
        // activity.
        if (timerTask != null) {
            timerTask.cancel();
        }
    }
}
