/*
 * Base for every SDK screen. It keeps a static list of open screens so they can all be closed at
 * once, and sets each screen up in a fixed order. It also shows and hides one progress dialog and
 * hands results to the game through CallbackManager. onDestroy undoes onCreate: it drops the
 * screen from the list, detaches the presenter and dismisses the dialog.
 */
package com.calvalio.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's screens. onCreate sets the layout from initLayout(), then runs initView, setPresenter,
 * initTitle and initEvent in that order; clicks given to clickListener reach onCustomClicks.
 */
public abstract class BaseActivity<P extends BasePresenter> extends Activity {

    /** Every SDK screen that is open, for finishAll. */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Set to this activity in onCreate, before any of the set-up steps run.
     */
    public Context mContext;
    public P mPresenter;
    /**
     * Bound to onCustomClicks, which subclasses override to handle clicks.
     */
    public View.OnClickListener clickListener = this::onCustomClicks;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Removed again in onDestroy, so the list holds only screens not yet destroyed.
        activities.add(this);
        // Router injection runs before the layout and the set-up steps, so injected fields are
        // ready in initView and initEvent.
        Router.getInstance().inject(this);
        setContentView(initLayout());
        initView();
        // The presenter is set before initEvent, so listeners set there can use mPresenter.
        setPresenter();
        initTitle();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        if (mPresenter != null) {
            // After detaching, a presenter's late callbacks see the view as gone.
            mPresenter.detachView();
        }
        // Dismisses a dialog that is still showing, so it does not outlive the activity.
        hideDialog();
        super.onDestroy();
    }

    public abstract int initLayout();

    public abstract void initView();

    /**
     * Empty by default; a screen without a presenter keeps mPresenter null.
     */
    public void setPresenter() {
    }

    public abstract void initTitle();

    public abstract void initEvent();

    public void onCustomClicks(View v) {
    }

    public Context getContext() {
        return this;
    }

    public void showDialog() {
        if (dialog == null) {
            // Only one dialog at a time; it cannot be cancelled by the user.
            dialog = ProgressDialog.show(this, null, null, true, false);
        }
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so the next showDialog creates a new dialog.
            dialog = null;
        }
    }

    /**
     * Closes every SDK screen.
     */
    public void finishAll() {
        // Iterates over a copy, since each finished screen removes itself from the list in
        // onDestroy.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Records a step of a flow: the event, the page, its status ("1" done, "0" failed), the
     * account and the server's code and message.
     */
    public void logData(String event, String page, String status, UserInfoModel user, String code, String message) {
        // Writes only to the debug log under the tag "SdkData"; a null user logs an empty uid.
        Log.d("SdkData", page + "/" + event + " status=" + status + " uid=" + (user == null ? "" : user.uid)
                + " code=" + code + " message=" + message);
    }

    public void trackData(String module, String category, String action, boolean isDelay, HashMap<String, String> ext) {
        // Passes all arguments through unchanged.
        UserInfoUtils.trackData(module, category, action, isDelay, ext);
    }

    /**
     * Hands a login to the game under "key_login" and closes the SDK's screens.
     */
    public void callbackGameLogin(UserInfoModel userInfo) {
        Bundle data = new Bundle();
        data.putParcelable("model", userInfo);
        CallbackManager.getInstance().getCallback().callback("key_login", data);
        // Closes every SDK screen, not only this one, after the game has the login.
        finishAll();
    }

    /**
     * Tells the game that the pay ended on this screen, under "key_pay_close", and closes it.
     */
    public void callback2GamePayClose() {
        CallbackManager.getInstance().getCallback().callback("key_pay_close", new Bundle());
        // Closes only this screen, unlike the login and protection callbacks.
        finish();
    }

    /**
     * Hands the account-protection result to the game under "key_account_protect" and closes the
     * SDK's screens.
     */
    public void callbackGameAccountProtectClose(String code, String msg) {
        Bundle data = new Bundle();
        data.putString("code", code);
        data.putString("msg", msg);
        CallbackManager.getInstance().getCallback().callback("key_account_protect", data);
        // The code and msg go to the game as plain strings.
        finishAll();
    }
}
