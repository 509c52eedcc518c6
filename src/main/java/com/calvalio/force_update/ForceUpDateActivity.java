/*
 * Shows a forced-update dialog whose texts and links arrive as intent extras, with a confirm
 * button that opens a link. initLayout and onConfigurationChanged both choose the landscape or
 * portrait layout by the current orientation. After a rotation, the new layout is bound and filled
 * again, the banner is resized and the background fades in. The confirm button's
 * UpdateClickListener calls openUpdateLink, which runs openUrl to choose between the download link
 * and the fallback link.
 */
package com.calvalio.force_update;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.force_update.utils.AppCheckUtils;

/**
 * 强制更新页面，根据屏幕方向选择布局并调整banner尺寸
 */
public class ForceUpDateActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView bannerImage;
    public TextView messageText;
    public TextView titleText;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView versionText;
    public TextView sizeText;
    public TextView dateText;
    public TextView descriptionText;
    public View rootView;

    public String channelId;
    public String downloadUrl;
    public String fallbackUrl;
    public String appName;
    public String titleMessage;

    /**
     * Current background fade level from 0 to 1, shared by fitBannerAndFadeIn and its animator; it
     * is scaled by 255 when applied.
     */
    public float alpha = 0.0f;

    /**
     * Static entry used by UpdateClickListener; its PatchProxy check passes no instance and sets
     * the static flag.
     */
    public static void openUpdateLink(ForceUpDateActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 5674, new Class[]{ForceUpDateActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        activity.openUrl();
    }

    /**
     * Returning true without calling super marks every key-down as handled, so Activity's default
     * key handling never runs for it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 强制更新时不响应任何按键
        return true;
    }

    @Override
    public int initLayout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5666, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Looks up the layout id by name: the landscape variant in landscape, and the portrait
        // variant for any other orientation value.
        return getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE ?
                ResourceUtil.getLayoutId(this, "gsc_dialog_force_update_land") :
                ResourceUtil.getLayoutId(this, "gsc_dialog_force_update_port");
    }

    @Override
    public void initTitle() {
    }

    /**
     * Binds the views of the current layout, takes the update's urls and texts from the start
     * intent and puts them on the views. Update is the only way on: there is no cancel.
     */
    @Override
    public void initView() {
        rootView = findViewById(ResourceUtil.getId(this, "ll_gsc_update_root"));
        bannerImage = findViewById(ResourceUtil.getId(this, "iv_gsc_update_banner"));
        titleText = findViewById(ResourceUtil.getId(this, "tv_gsc_update_title"));
        messageText = findViewById(ResourceUtil.getId(this, "tv_gsc_update_msg"));
        versionText = findViewById(ResourceUtil.getId(this, "tv_gsc_update_version"));
        sizeText = findViewById(ResourceUtil.getId(this, "tv_gsc_update_size"));
        dateText = findViewById(ResourceUtil.getId(this, "tv_gsc_update_date"));
        descriptionText = findViewById(ResourceUtil.getId(this, "tv_gsc_update_desc"));
        cancelButton = findViewById(ResourceUtil.getId(this, "tv_gsc_update_cancel"));
        confirmButton = findViewById(ResourceUtil.getId(this, "tv_gsc_update_confirm"));
        Intent intent = getIntent();
        // Missing extras come back null. openUrl checks both urls before use, and setText shows
        // null as empty text.
        channelId = intent.getStringExtra("channel_id");
        downloadUrl = intent.getStringExtra("download_url");
        fallbackUrl = intent.getStringExtra("fallback_url");
        appName = intent.getStringExtra("app_name");
        titleMessage = intent.getStringExtra("title");
        titleText.setText(appName);
        messageText.setText(titleMessage);
        versionText.setText(intent.getStringExtra("version"));
        sizeText.setText(intent.getStringExtra("size"));
        dateText.setText(intent.getStringExtra("date"));
        descriptionText.setText(intent.getStringExtra("description"));
        cancelButton.setVisibility(View.GONE);
        // The listener is set here rather than in initEvent, so rebinding after a rotation puts it
        // on the new button.
        confirmButton.setOnClickListener(new UpdateClickListener(this));
    }

    @Override
    public void initEvent() {
    }

    public final void adjustImageSize(int width) {
        if (PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 5668, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Returns when called before initView has bound the banner.
        if (bannerImage == null) {
            return;
        }
        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            // The landscape banner is a 5:1 strip and the portrait one 3:1, each one pixel taller.
            // For example, a width of 1000 gives a height of 201 in landscape and 334 in portrait.
            int height = width / 5;
            params.width = width;
            params.height = height + 1;
        } else {
            int height = width / 3;
            params.width = width;
            params.height = height + 1;
        }
        bannerImage.setLayoutParams(params);
    }

    /**
     * Dims the screen behind the dialog: alpha 0..255 of the root's background.
     */
    public final void setBackgroundAlpha(int alpha) {
        // mutate() gives this view its own drawable state, so the alpha does not spread to other
        // views sharing the same background resource.
        rootView.getBackground().mutate().setAlpha(alpha);
    }

    /**
     * Sizes the banner to the width it is laid out in, and fades the background in, animated or
     * at once.
     */
    public final void fitBannerAndFadeIn(boolean animate) {
        // Posted so it runs after layout, when the banner's parent has a real width; the banner is
        // sized to that width.
        rootView.post(() -> adjustImageSize(((View) bannerImage.getParent()).getWidth()));
        if (!animate) {
            alpha = 1.0f;
            setBackgroundAlpha(255);
            return;
        }
        // Animates from the stored alpha rather than from 0, over ValueAnimator's default 300 ms.
        // Starting at 0.5, the first frame sets (int)(0.5·255) = 127 and the last sets 255.
        ValueAnimator animator = ValueAnimator.ofFloat(alpha, 1.0f);
        animator.addUpdateListener(animation -> {
            alpha = (float) animation.getAnimatedValue();
            setBackgroundAlpha((int) (alpha * 255));
        });
        animator.start();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5669, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        fitBannerAndFadeIn(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 5671, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // setContentView replaces the whole view tree, so initView must run afterwards to rebind
        // every field to the new views and refill them from the intent.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.gsc_dialog_force_update_land);
        } else {
            setContentView(R.layout.gsc_dialog_force_update_port);
        }
        super.onConfigurationChanged(newConfig);
        initView();
        fitBannerAndFadeIn(true);
    }

    public final void openUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5672, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing opens when either url extra is missing. When AppCheckUtils.canOpen accepts
        // downloadUrl, that link is viewed; otherwise fallbackUrl is.
        if (downloadUrl != null && fallbackUrl != null) {
            Uri uri = Uri.parse(AppCheckUtils.canOpen(this, downloadUrl) ?
                    downloadUrl : fallbackUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
