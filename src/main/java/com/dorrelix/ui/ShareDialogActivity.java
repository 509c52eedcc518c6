/*
 * Shows the share dialog as an activity anchored to the bottom of the screen. initView fills in
 * the message, wires the close button, looks up the two table rows and fills them through
 * SharePlatformRows from shareService's config, handing over addPlatformButton and addMoreButton
 * to create the buttons. Tapping a platform shares the image at imagePath through ShareService,
 * and tapping More sets showAll and rebuilds the rows. A finish is posted 5 seconds after
 * initEvent and cancelled by the first touch the window consumes. onDestroy clears anything still
 * pending on the handler.
 */
package com.dorrelix.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSImageView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.dorrelix.service.ShareService;

import java.io.File;

public class ShareDialogActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * In this class only the auto-close runnable is posted here, so
     * removeCallbacksAndMessages(null) cancels it without keeping a reference to it.
     */
    public final Handler handler = new Handler();
    public TableRow trTop;
    public TableRow trBottom;
    /**
     * Shown by initView, so it must be set before initView runs; null or empty hides the text
     * view.
     */
    public String message;
    /**
     * Read when a platform is tapped; new File(imagePath) runs before the try, so a null path
     * throws NullPointerException out of the click handler.
     */
    public String imagePath;
    public final int COUNT_ROW_MAX = 5;
    /**
     * Passed to SharePlatformRows.fill with COUNT_ROW_MAX; only onMoreClick changes it, and only
     * to true, so once set it stays set for this activity.
     */
    public boolean showAll = false;

    public ShareService shareService;

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7482, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return ResourceUtil.getLayoutId(this, "gsc_activity_share_dialog");
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7484, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Close automatically after 5 seconds unless the user touches the dialog
        handler.postDelayed(() -> finish(),5000);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7483, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // BOTTOM | CENTER anchors the window to the bottom edge; setAttributes is called again so
        // the changed params take effect.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        getWindow().setAttributes(params);

        TextView tvMsg = (TextView) findViewById(ResourceUtil.getId(this, "tv_msg"));
        tvMsg.setText(message);
        tvMsg.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // Close finishes directly and needs no timer cleanup, because onDestroy clears the
        // handler.
        findViewById(ResourceUtil.getId(this, "fl_close")).setOnClickListener(this::onCloseClick);
        // trTop and trBottom are assigned here, before showPlatforms() is called. addMoreButton adds to trTop,
        // so it must not run before initView.
        trTop = (TableRow) findViewById(ResourceUtil.getId(this, "tr_top"));
        trBottom = (TableRow) findViewById(ResourceUtil.getId(this, "tr_bottom"));
        showPlatforms();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 7489, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The event is always dispatched first, and only a consumed touch cancels the auto-close;
        // since nothing posts it again, the dialog then stays open until it is closed.
        boolean consumed = super.dispatchTouchEvent(ev);
        if (consumed) {
            handler.removeCallbacksAndMessages(null);
        }
        return consumed;
    }

    /**
     * Builds the More button by hand: a 34 dp square with 10 dp margins on the left, right and
     * bottom, appended after whatever trTop already holds.
     */
    public final void addMoreButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7486, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImageView button = new GSImageView(this);
        button.setImageResource(ResourceUtil.getDrawableId(this, "gsc_ic_share_more"));
        button.setScaleType(ImageView.ScaleType.CENTER_CROP);
        button.setOnClickListener(this::onMoreClick);
        // The params object is attached before its fields are set; the button keeps this same
        // object, so the later width, height and margin writes still apply.
        TableRow.LayoutParams lp = new TableRow.LayoutParams();
        button.setLayoutParams(lp);
        lp.width = DensityUtil.dip2px(this, 34);
        lp.height = DensityUtil.dip2px(this, 34);
        lp.leftMargin = DensityUtil.dip2px(this, 10);
        lp.rightMargin = DensityUtil.dip2px(this, 10);
        lp.bottomMargin = DensityUtil.dip2px(this, 10);
        trTop.addView(button);
    }

    private void onCloseClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7493, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Unlike the fragment, the activity stays open after sharing; the tap already went through
     * dispatchTouchEvent, which cancelled the auto-close if the touch was consumed.
     */
    private void onPlatformClick(SharePlatform platform, View view) {
        if (PatchProxy.proxy(new Object[]{platform, view}, this, changeQuickRedirect, false, 7491, new Class[]{SharePlatform.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        shareToPlatform(platform);
    }

    public final void shareToPlatform(SharePlatform platform) {
        if (PatchProxy.proxy(new Object[]{platform}, this, changeQuickRedirect, false, 7488, new Class[]{SharePlatform.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareParamImage shareParamImage = new ShareParamImage("", 0, 0);
        shareParamImage.setImage(new ShareImage(new File(imagePath)));
        try {
            // Uses the platform overload of ShareService.share, which shares nothing and calls no
            // listener method when the config has no platforms or the platform is null.
            shareService.share(this, platform, shareParamImage, new ShareLisener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String media, int code) {
                    if (PatchProxy.proxy(new Object[]{media, new Integer(code)}, this, changeQuickRedirect, false, 7495, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // All three callbacks only print the platform name and ignore code and
                    // message, so the user sees no result here.
                    System.out.println(media);
                }

                @Override
                public void onFailure(String media, int code, String msg) {
                    if (PatchProxy.proxy(new Object[]{media, new Integer(code), msg}, this, changeQuickRedirect, false, 7496, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    System.out.println(media);
                }

                @Override
                public void onCancel(String media, int code) {
                    if (PatchProxy.proxy(new Object[]{media, new Integer(code)}, this, changeQuickRedirect, false, 7497, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    System.out.println(media);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMoreClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7492, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // showAll is set before showPlatforms() is called again.
        showAll = true;
        showPlatforms();
    }

    /**
     * The button of a platform, which shares the image to it.
     */
    public final void addPlatformButton(ViewGroup container, SharePlatform platform) {
        // Each click lambda captures its own platform, so a button shares to the platform it was
        // built for; the icon is the drawable named socialize_icon_ plus the item type.
        container.addView(SharePlatformRows.button(this, "socialize_icon_" + platform.getItemType(),
                v -> onPlatformClick(platform, v)));
    }

    /**
     * (Re)builds the platform rows from the share config.
     */
    public final void showPlatforms() {
        // Called from initView and again from onMoreClick; on the second pass showAll is already
        // true when fill receives it.
        SharePlatformRows.fill(trTop, trBottom, SharePlatformRows.platforms(shareService.getShareConfig()), showAll,
                COUNT_ROW_MAX, this::addPlatformButton, this::addMoreButton);
    }
}
