/*
 * Shows a payment-limit notice. initView binds the views and reads the HTML message extra.
 * initTitle turns the title area into a plain prompt header, and initEvent wires the submit button
 * and fills the message. initTitle and initEvent both use fields that initView sets, so initView
 * has to run before them. Back presses are ignored, and a tap on the submit button leads to
 * callback2GamePayClose.
 */
package com.calvalio.limit_pay;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 游戏支付限额提示页面
 */
public class LimitPayActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView titleView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView headerBar;
    public LinearLayout promptLayout;
    public TextView messageText;
    public TextView closeButton;
    public String htmlMessage;

    @Override
    public int initLayout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5727, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_limit_pay");
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5732, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // INVISIBLE keeps the two icons' space in the layout, unlike the header bar, which GONE
        // removes entirely.
        headerBar.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.INVISIBLE);
        titleView.setText(ResourceUtil.getStringId(mContext, "gsc_string_prompt"));
    }

    /**
     * Binds the views and takes the HTML notice ("html_message") the pay check answered.
     */
    @Override
    public void initView() {
        titleView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_title"));
        leftIcon = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_back"));
        rightIcon = findViewById(ResourceUtil.getId(mContext, "iv_gsc_title_close"));
        headerBar = findViewById(ResourceUtil.getId(mContext, "iv_gsc_header"));
        promptLayout = findViewById(ResourceUtil.getId(mContext, "ll_gsc_prompt"));
        messageText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_limit_pay_msg"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_limit_pay_submit"));
        // Null when the extra is absent; updateMessage then falls back to the default text.
        htmlMessage = getIntent().getStringExtra("html_message");
    }

    /**
     * Not calling super keeps Activity's default back handling, which would finish the page, from
     * running.
     */
    @Override
    public void onBackPressed() {
        // DO NOTHING
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5729, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // clickListener comes from BaseActivity; onCustomClicks below picks out the submit button
        // by its id.
        closeButton.setOnClickListener(clickListener);
        updateMessage();
    }

    @Override
    public void onCustomClicks(final View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5731, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The id is looked up by name on each click and compared with the clicked view's id; taps
        // on other views do nothing here.
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_limit_pay_submit")) {
            callback2GamePayClose();
        }
    }

    public final void updateMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5730, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty is true for null and for a zero-length message, and both get the
        // default limit text instead of HTML.
        if (!TextUtils.isEmpty(htmlMessage)) {
            // Html.fromHtml turns the markup into styled text, so tags in the message show as
            // formatting rather than as raw text.
            messageText.setText(Html.fromHtml(htmlMessage));
        } else {
            messageText.setText(ResourceUtil.getStringId(mContext, "gsc_string_limit_pay"));
        }
    }

}
