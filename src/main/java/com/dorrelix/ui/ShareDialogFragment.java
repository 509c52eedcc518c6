/*
 * Shows the same share dialog as a dialog fragment. getRootView inflates the shared layout, fills
 * in the message, wires the close button and builds the platform rows through SharePlatformRows
 * from shareService's config. Each show overload schedules dismissAllowingStateLoss 5 seconds
 * ahead, and the close, platform and More buttons cancel it. A platform tap shares the image at
 * imagePath and then dismisses at once. onDestroyView makes the floating ball visible again and
 * drops any pending dismiss.
 */
package com.dorrelix.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.api.IFloatingService;
import com.dorrelix.service.IShareService;

import java.io.File;

public class ShareDialogFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * In this class only auto-dismiss runnables are posted here, so
     * removeCallbacksAndMessages(null) cancels all of them at once, however many show calls posted
     * one.
     */
    public final Handler handler = new Handler();
    public TableRow trTop;
    public TableRow trBottom;
    public String message;
    public String imagePath;
    public final int COUNT_ROW_MAX = 5;
    public boolean showAll = false;

    /**
     * Used by getRootView and shareToPlatform, so it must be set before the view is built; it is
     * typed as the interface, where the activity holds the concrete ShareService.
     */
    public IShareService shareService;

    /**
     * Called in onDestroyView, so it must be non-null by the time the view is torn down.
     */
    public IFloatingService floatingService;

    /**
     * The message, the close button and the platform rows.
     */
    @Override
    public View getRootView(LayoutInflater inflater,
                            ViewGroup viewGroup, Bundle savedInstanceState) {
        Context context = getActivity();
        // attachToRoot is false, so inflate returns the layout's own root rather than viewGroup,
        // and that root is what this method returns.
        View root = inflater.inflate(ResourceUtil.getLayoutId(context, "gsc_activity_share_dialog"), viewGroup, false);
        TextView tvMsg = root.findViewById(ResourceUtil.getId(context, "tv_msg"));
        tvMsg.setText(message);
        tvMsg.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        root.findViewById(ResourceUtil.getId(context, "fl_close")).setOnClickListener(this::onCloseClick);
        trTop = root.findViewById(ResourceUtil.getId(context, "tr_top"));
        trBottom = root.findViewById(ResourceUtil.getId(context, "tr_bottom"));
        // Runs only after both rows are found, because fill is given both rows and addMoreButton
        // adds to trTop.
        showPlatforms();
        return root;
    }

    @Override
    public void initFragmentView() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 7499, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        Router.getInstance().inject(this);
        super.setNeedDissmissOnStop(true);
    }

    @Override
    public void onKeyBackEvent() {

    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7501, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        // Runs on every view teardown, whether the dialog was dismissed by the timer, the close
        // button, a share or the system.
        floatingService.switchBallVisibility(true, true);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Exposes the same handler the auto-dismiss uses; anything cleared on it from outside also
     * clears the pending dismiss.
     */
    public static Handler getHandler(ShareDialogFragment fragment) {
        return fragment.handler;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.proxy(new Object[]{manager, tag}, this, changeQuickRedirect, false, 7505, new Class[]{FragmentManager.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dismiss is posted before super.show, so the 5 seconds count from the show call;
        // calling show twice queues two, and a single removeCallbacksAndMessages(null) clears
        // both.
        handler.postDelayed(this::dismissAllowingStateLoss, 5000);
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{transaction, tag}, this, changeQuickRedirect, false, 7506, new Class[]{FragmentTransaction.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        handler.postDelayed(this::dismissAllowingStateLoss, 5000);
        return super.show(transaction, tag);
    }

    private void onCloseClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7509, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        dismissAllowingStateLoss();
    }

    private void onPlatformClick(SharePlatform platform, View view) {
        if (PatchProxy.proxy(new Object[]{platform, view}, this, changeQuickRedirect, false, 7507, new Class[]{SharePlatform.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The timer is cleared first, and the share starts before the dismiss, while the fragment
        // is still showing.
        handler.removeCallbacksAndMessages(null);
        shareToPlatform(platform);
        dismissAllowingStateLoss();
    }

    public final void shareToPlatform(SharePlatform platform) {
        if (PatchProxy.proxy(new Object[]{platform}, this, changeQuickRedirect, false, 7504, new Class[]{SharePlatform.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareParamImage shareParamImage = new ShareParamImage("", 0, 0);
        shareParamImage.setImage(new ShareImage(new File(imagePath)));
        try {
            // getActivity() is passed on and cast to Activity when ShareService builds the panel;
            // a config without platforms or a null platform leaves every listener method uncalled.
            shareService.share(getActivity(), platform, shareParamImage, new ShareLisener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String media, int code) {
                    if (PatchProxy.proxy(new Object[]{media, new Integer(code)}, this, changeQuickRedirect, false, 7512, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    System.out.println(media);
                }

                @Override
                public void onFailure(String media, int code, String msg) {
                    if (PatchProxy.proxy(new Object[]{media, new Integer(code), msg}, this, changeQuickRedirect, false, 7513, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    System.out.println(media);
                }

                @Override
                public void onCancel(String media, int code) {
                    if (PatchProxy.proxy(new Object[]{media, new Integer(code)}, this, changeQuickRedirect, false, 7514, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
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
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7508, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        showAll = true;
        // Tapping More stops the pending auto-dismiss, so the longer list stays open until the
        // user closes it or picks a platform; showAll is set before the rows are rebuilt.
        handler.removeCallbacksAndMessages(null);
        showPlatforms();
    }

    /**
     * The "more" button, which shows every platform.
     */
    public final void addMoreButton() {
        // Unlike in the activity, the More button comes from SharePlatformRows.button with the
        // drawable gsc_ic_share_more and is appended to the end of trTop.
        trTop.addView(SharePlatformRows.button(getActivity(), "gsc_ic_share_more", this::onMoreClick));
    }

    public final void addPlatformButton(ViewGroup container, SharePlatform platform) {
        container.addView(SharePlatformRows.button(getActivity(), "socialize_icon_" + platform.getItemType(),
                v -> onPlatformClick(platform, v)));
    }

    public final void showPlatforms() {
        // Rebuilds from the current config and showAll each time it is called: once from
        // getRootView and again from onMoreClick.
        SharePlatformRows.fill(trTop, trBottom, SharePlatformRows.platforms(shareService.getShareConfig()), showAll,
                COUNT_ROW_MAX, this::addPlatformButton, this::addMoreButton);
    }
}
