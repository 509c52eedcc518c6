/*
 * Shows the floating ball's menu as a dialog fragment placed beside the ball. Its items are
 * customer service, screen recording and screenshot, each shown only when its flag is set on
 * FloatingManager's floatingBean. Creating the fragment binds CaptureService; when the service
 * connects, the menu is rebuilt so the record item can change to its stop form during a recording.
 * A click sets hasClickItem and is routed by the view's tag string. Recording and screenshot pass
 * through a runtime permission request, a free-space check and the MediaProjection consent screen,
 * with each answer arriving in a HookActivityResult callback after the menu has closed.
 */
package com.calvalio.floatball.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.commonlib.buvid.SPUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.interfaces.ResultCallback;
import com.calvalio.base.service.CaptureService;
import com.calvalio.base.utils.CaptureUtils;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.HookActivityResult;
import com.calvalio.base.utils.HookActivityResultUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.FloatingContext;
import com.calvalio.floatball.FloatingManager;
import com.calvalio.floatball.R;
import com.calvalio.floatball.api.IFloatingService;
import com.calvalio.floatball.customerservice.CustomerServiceFragment;
import com.calvalio.floatball.openlive.LiveUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.DialogUtils;
import unnamed.StorageUtils;

/**
 * 悬浮球菜单
 */
public class FloatingMenuFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = FloatingMenuFragment.class.getSimpleName();

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes. isStorageAvailable passes only when free space is
     * strictly above it.
     */
    public final static long MIN_FREE_SPACE_TO_SCREENSHOT = 100 * 1024 * 1024L;    //截屏最小所需的存储空间
    public final static long MIN_FREE_SPACE_TO_RECORD = 100 * 1024 * 1024L;        //录屏最小所需的存储空间

    /**
     * Set in onCreate from FloatingContext and cleared in onDestroy. Used for dp conversions, the
     * live-guide preference and unbinding the service.
     */
    public Application application;
    public IFloatingService floatingService;

    public View layoutBody, layoutMenu;
    public LinearLayout layoutOne, layoutTwo;

    /**
     * initMenuLayoutParams compares these with half the screen width and with paddingTop to choose
     * the menu's side and top offset.
     */
    public int marginL = 0;     //点击悬浮球布局时X坐标
    public int marginT = 0;     //点击悬浮球布局时Y坐标
    public int screenHeight = 0;   //屏幕高度
    public int screenWidth = 0;    //屏幕宽度
    /**
     * After an item click, detachFragment no longer restores the ball. It is reset to false only
     * when a live or screenshot click is refused during a recording.
     */
    public boolean hasClickItem = false;   //是否点击过菜单item

    /**
     * Null until the binding made in onCreate connects, and null again after onDestroy. initMenu
     * treats null as not recording.
     */
    public CaptureService captureService;
    /**
     * Replaced on every screenshot() call. ScreenshotConsent reads it when the consent result
     * arrives.
     */
    public static ResultCallback<File> screenshotCallback;
    /**
     * Static and overwritten by each onCreate, so onDestroy unbinds whichever connection is stored
     * at that moment.
     */
    public static ServiceConnection serviceConnection;

    //设计稿宽高
    public final static int designWidth = 165;
    /**
     * Menu size in dp. getItemParams splits designWidth into three equal item columns.
     */
    public final static int designHeight = 118;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        super.setNeedDissmissOnStop(true);
        application = FloatingContext.get();
        Intent captureIntent = new Intent(getActivity().getApplication(), CaptureService.class);
        // The connection keeps a reference to this instance. On connect it stores the service and
        // rebuilds the items so the record label matches isRecording().
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                captureService = ((CaptureService.CaptureBinder) service).getService();
                initMenu();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE creates CaptureService if it is not already running. The connection
        // arrives asynchronously, after the bindService call returns.
        getActivity().getApplication().bindService(captureIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated through FloatingContext's inflater rather than the one passed in, so the
        // layout's resources resolve through that context.
        return LayoutInflater.from(FloatingContext.get()).inflate(R.layout.gsc_floating_menu_layout, viewGroup, false);
    }

    @Override
    public void initFragmentView() {
        // The layout fields must be found before initMenu fills them, and the screen size must be
        // read before initMenuLayoutParams uses it to position the menu.
        layoutBody = rootView.findViewById(R.id.layout_body);
        layoutMenu = rootView.findViewById(R.id.layout_menu);
        layoutOne = rootView.findViewById(R.id.layout_one);
        layoutTwo = rootView.findViewById(R.id.layout_two);
        // Tapping outside the menu closes it. The extra setBallVisibility brings the ball back
        // even if an item was clicked earlier.
        layoutBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detachFragment();
                FloatingManager.get().setBallVisibility(true, false);
            }
        });
        screenWidth = FloatingManager.get().mScreenWidth;
        screenHeight = FloatingManager.get().mScreenHeight;
        initMenu();
        initMenuLayoutParams();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Items are rebuilt on every resume so the record item follows the current recording
        // state.
        initMenu();
    }

    @Override
    public void onPause() {
        // Any pause closes the menu, and the ball comes back unless an item was chosen.
        detachFragment();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onKeyBackEvent() {
        detachFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the stored connection, then drops this instance's references to the service and
        // the application.
        if (serviceConnection != null) {
            application.unbindService(serviceConnection);
        }
        captureService = null;
        application = null;
    }

    /**
     * dismissAllowingStateLoss still closes the dialog when the state has already been saved, as
     * can happen when it is called from onPause.
     */
    private void detachFragment() {
        if (!hasClickItem) {
            FloatingManager.get().setBallVisibility(true, false);
        }
        this.dismissAllowingStateLoss();
    }

    /**
     * Clears both rows and refills only layoutOne from the floatingBean flags, in the order
     * customer service, record, screenshot. layoutTwo stays empty, and a null floatingBean leaves
     * the menu with no items.
     */
    private void initMenu() {

        layoutOne.removeAllViews();
        layoutTwo.removeAllViews();

        // The 16.5 dp spacing goes on both sides of the customer-service item and after the record
        // item; the screenshot item gets none. Example: with only record and screenshot enabled,
        // record has an end margin only.
        int margin = DensityUtil.dip2px(FloatingContext.get(),16.5f);
        LinearLayout.LayoutParams itemParamsLeft = getItemParams();
        LinearLayout.LayoutParams itemParamsRight = getItemParams();
        LinearLayout.LayoutParams itemParamsRightRight = getItemParams();
        itemParamsLeft.setMarginStart(margin);
        itemParamsLeft.setMarginEnd(margin);
        itemParamsRight.setMarginEnd(margin);
        itemParamsRightRight.setMarginEnd(0);

        if (FloatingManager.get().floatingBean != null) {
            if (FloatingManager.get().floatingBean.isKf_status()) {  //客服
                layoutOne.addView(initItem("客服"), itemParamsLeft);
            }
            if (FloatingManager.get().floatingBean.isScreen_record()) {  //录屏
                // While the bound service reports a recording, the same slot shows the stop label,
                // so a click stops the recording instead of starting another.
                if (captureService != null && captureService.isRecording()) {
                    layoutOne.addView(initItem("录屏中"), itemParamsRight);
                } else {
                    layoutOne.addView(initItem("录屏"), itemParamsRight);
                }

            }
            if (FloatingManager.get().floatingBean.isScreen_shot()) {  //截图
                layoutOne.addView(initItem("截屏"), itemParamsRightRight);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Set first so that detachFragment, called by the handlers below, leaves restoring the
        // ball to the chosen action.
        hasClickItem = true;
        // Tags are compared by reference. This matches only because initItem tags views with the
        // same string literals used here, and Java interns literals.
        if (v.getTag() == "录屏") {
            // The permission, space and consent steps continue in callbacks after the menu is
            // dismissed by the next call.
            checkRecordPermission();
            detachFragment();
        } else if (v.getTag() == "录屏中") {
            // The ball is restored explicitly afterwards, because hasClickItem is already true and
            // detachFragment will not do it.
            stopRecording();
            detachFragment();
            FloatingManager.get().setBallVisibility(true, false);
        } else if (v.getTag() == "开直播") {
            // Going live and taking a screenshot are both refused while a recording is in
            // progress; the menu stays, so a later close shows the ball again.
            if (captureService != null && captureService.isRecording()) {
                Toast.makeText(currentActivity(), "录屏中，操作失败", Toast.LENGTH_SHORT).show();
                hasClickItem = false;
            } else {
                checkOpenLiveEvent();
                detachFragment();
            }
        } else if (v.getTag() == "截屏") {
            if (captureService != null && captureService.isRecording()) {
                Toast.makeText(currentActivity(), "录屏中，操作失败", Toast.LENGTH_SHORT).show();
                hasClickItem = false;
            } else {
                checkScreenshotPermission();
                detachFragment();
            }
        } else if (v.getTag() == "客服") {
            // The router builds the fragment from a path. If it returns null, nothing is shown,
            // but the menu still closes.
            CustomerServiceFragment customerServiceFragment = (CustomerServiceFragment)
                    Router.getInstance().build("/gsc_float_ball_library/CustomerServiceFragment").navigation();
            if (customerServiceFragment != null) {
                customerServiceFragment.show(getFragmentManager(), CustomerServiceFragment.class.getSimpleName());
            }
            detachFragment();
        } else if (v.getTag() == "我的") {

        }
    }

    //检查是否有录屏权限
    private void checkRecordPermission() {
        // From API 23 on, if either the audio or the storage permission is missing, both are
        // requested and the flow moves to FloatingMenuFragment$4. Below 23, permissions are
        // granted at install, so the checks here run directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限
            if (currentActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || currentActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {  //没有权限
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
                HookActivityResultUtils.requestPermissions(currentActivity(), permissions, new FloatingMenuFragment$4(this));
                return;
            }
        }
        // Reached when both permissions are already held, or on older systems. This is the same
        // free-space gate that the permission callback applies.
        if (!isStorageAvailable(MIN_FREE_SPACE_TO_RECORD)) {
            FloatingManager.get().setBallVisibility(true, false);
            //提示存储空间不足，操作失败，弹窗
            Toast.makeText(currentActivity(), "存储空间不足，操作失败", Toast.LENGTH_SHORT).show();
            return;
        }
        startRecording();
    }

    /**
     * Same flow as checkRecordPermission, but only storage permission is needed. The anonymous
     * callback repeats the denial dialog and the space check before calling screenshot().
     */
    private void checkScreenshotPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {  //没有权限
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                HookActivityResultUtils.requestPermissions(currentActivity(), permissions, new HookActivityResult.Callback() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        for (int i = 0; i < permissions.length; i++) {
                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                                // A refusal shows the settings dialog and returns, so screenshot()
                                // is never reached.
                                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                    DialogUtils.createDialog(currentActivity(), null, currentActivity().getString(ResourceUtil.getStringId(currentActivity(), "gsc_string_capture_recording_permission_request")),
                                            null, currentActivity().getString(ResourceUtil.getStringId(currentActivity(), "cs_go_to_setting")),
                                            null, new DialogUtils.OnDialogClickListener() {
                                                @Override
                                                public void onNegativeClicked(Dialog dialog) {
                                                    FloatingManager.get().setBallVisibility(true, false);
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onPositiveClicked(Dialog dialog) {
                                                    FloatingManager.get().setBallVisibility(true, false);
                                                    dialog.dismiss();
                                                    // Errors starting the settings screen are dropped,
                                                    // because the ball and the dialog have already been
                                                    // handled.
                                                    try {
                                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                        Uri uri = Uri.fromParts("package", currentActivity().getPackageName(), null);
                                                        intent.setData(uri);
                                                        currentActivity().startActivity(intent);
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }).show();
                                    return;
                                }
                            }
                        }
                        if (!isStorageAvailable(MIN_FREE_SPACE_TO_SCREENSHOT)) {
                            FloatingManager.get().setBallVisibility(true, false);
                            //提示存储空间不足，操作失败，弹窗
                            Toast.makeText(currentActivity(), "存储空间不足，操作失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        screenshot();
                    }
                });
                return;
            }
        }
        if (!isStorageAvailable(MIN_FREE_SPACE_TO_SCREENSHOT)) {
            FloatingManager.get().setBallVisibility(true, false);
            //提示存储空间不足，操作失败，弹窗
            Toast.makeText(currentActivity(), "存储空间不足，操作失败", Toast.LENGTH_SHORT).show();
            return;
        }
        screenshot();
    }

    private void checkOpenLiveEvent() {
        // The guide fragment is shown at most max times, counted in the
        // "key_floating_openlive_count" preference. max is 3 unless live_config supplies a
        // positive guide_display_num.
        int count = (int) SPUtils.get(application, "key_floating_openlive_count", 0);
        int max = 3;
        if (FloatingManager.get().floatingBean != null
                && FloatingManager.get().floatingBean.getLive_config() != null
                && FloatingManager.get().floatingBean.getLive_config().getGuide_display_num() > 0){
            max = FloatingManager.get().floatingBean.getLive_config().getGuide_display_num();
        }
        // Example: count 2, max 3 stores 3 and opens the guide. The next call has count 3 and goes
        // to LiveUtils instead.
        if (count < max) {
            // The count goes up before the guide is built, so a guide that fails to resolve still
            // uses up one showing.
            SPUtils.put(application, "key_floating_openlive_count", count + 1);
            FloatingOpenLiveFragment fragment = (FloatingOpenLiveFragment)
                    Router.getInstance().build("/gsc_float_ball_library/FloatingOpenLiveFragment")
                            .withBoolean("key_floating_openlive_status", true)
                            .navigation();
            // Shown only when the router resolved a fragment and a current activity exists.
            if (fragment != null && CommonUtils.getCurrentActivity() != null) {
                fragment.show(getFragmentManager(), FloatingOpenLiveFragment.class.getSimpleName());
            }
            trackData("live", "open_live_activity", false);
        } else {    //跳转到B站
            String areaId = FloatingManager.get().floatingBean.getLive_config().getArea_id();
            String url = FloatingManager.get().floatingBean.getLive_config().getBili_app_download_url();
            LiveUtils.checkBiliAppAndDownLoad(getActivity(), areaId, url);
            FloatingManager.get().setBallVisibility(true, false);
        }
    }

    /**
     * 点击录屏按钮后，开始录制
     */
    final void startRecording() {
        // MediaProjection exists from API 21. Older systems get a toast and no recording.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) CommonUtils.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();
            // The consent screen's result goes to FloatingMenuFragment$5, which runs the countdown
            // before recording starts.
            HookActivityResultUtils.startActivityForResult(currentActivity(), intent, new FloatingMenuFragment$5());
        } else {
            Toast.makeText(currentActivity(), "暂不支持", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording() {
        CaptureUtils.stopScreenRecord();
    }

    private void screenshot() {
        // Stored before the consent screen opens, because ScreenshotConsent reads this static
        // field only when the result comes back.
        screenshotCallback = new ScreenshotCallback();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) CommonUtils.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();
            HookActivityResultUtils.startActivityForResult(currentActivity(), intent, new ScreenshotConsent());
        } else {
            Toast.makeText(currentActivity(), "暂不支持", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Member classes, not anonymous ones: the names FloatingMenuFragment$4 and $5 belong to their
     * files.
     */
    class ScreenshotCallback implements ResultCallback<File> {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(File result) {
            // Opens the share dialog through a router path, passing a success notice and the saved
            // file's absolute path. Nothing is shown if the path does not resolve.
            DialogFragment shareFragment = (DialogFragment) Router.getInstance().build("/share/share_image_dialog")
                    .withString("notice", currentActivity().getString(ResourceUtil.getStringId(currentActivity(), "gsc_screen_capture_success")))
                    .withString("path", result.getAbsolutePath()).navigation();
            if (shareFragment != null) {
                shareFragment.show(currentActivity().getFragmentManager(), "share");
            }
        }

        @Override
        public void onFailure(String errorCode) {
            Toast.makeText(currentActivity(), "截屏失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            // Restores the ball when CaptureUtils reports that the capture has finished.
            FloatingManager.get().setBallVisibility(true, false);
        }
    }

    class ScreenshotConsent extends HookActivityResult.Callback {
        @Override
        public void onActivityResult(int resultCode, Intent data) {
            // On RESULT_OK the consent data and the stored callback go to
            // CaptureUtils.screenshotV21. Any other result restores the ball and shows a toast.
            if (resultCode == Activity.RESULT_OK) { //录屏权限通过了
                CaptureUtils.screenshotV21(resultCode, data, screenshotCallback);
            } else { //用户拒绝了录屏的权限
                FloatingManager.get().setBallVisibility(true, false);
                Toast.makeText(currentActivity(), "操作已取消", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 检查存储空间是否可用
     *
     * @return 存储空间至少大于minFreeSpace才返回true
     */
    final boolean isStorageAvailable(long minFreeSpace) {
        // The comparison is strict. With minFreeSpace 104,857,600, exactly that many free bytes
        // returns false. The size is measured at the current activity's external files directory.
        return StorageUtils.getAvailableSize(currentActivity().getExternalFilesDir(null).getAbsolutePath()) > minFreeSpace;
    }

    public static Activity currentActivity() {
        // Prefers the activity reported by the routed IFloatingService. If the service or its
        // activity is null, it falls back to CommonUtils.getHostActivity(). Being static, it is
        // also used by the listener classes, which hold no fragment reference.
        IFloatingService service = (IFloatingService) Router.getInstance().build("/gsc_float_ball_library/FloatingInterface").navigation();
        Activity activity = service == null ? null : service.currentActivity();
        return activity == null ? CommonUtils.getHostActivity() : activity;
    }

    //初始化菜单item布局
    private View initItem(String text) {
        // Builds one item: a 32 dp icon at the top center, with 12 sp white text centered 2.5 dp
        // below it.
        int iconSize = DensityUtil.dip2px(application, 32);
        RelativeLayout layout = new RelativeLayout(FloatingContext.get());
        ImageView ivIcon = new ImageView(FloatingContext.get());
        TextView tv = new TextView(FloatingContext.get());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // A generated id is needed so the text can be placed BELOW the icon inside the
        // RelativeLayout.
        ivIcon.setId(View.generateViewId());
        ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        paramsTv.addRule(RelativeLayout.BELOW, ivIcon.getId());
        paramsTv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsTv.topMargin = DensityUtil.dip2px(FloatingContext.get(), 2.5f);

        // Icons are looked up by drawable name in the host activity's package. Each case makes
        // this fragment the click listener of both the icon and the text and tags both with the
        // item text, which onClick compares. "我的" gets no icon, and any other text leaves the
        // children untagged and without listeners.
        switch (text) {
            case "客服":
                ivIcon.setImageResource(getResources().getIdentifier("gsc_floatingball_cs", "drawable", CommonUtils.getHostActivity()
                        .getPackageName()));
                ivIcon.setOnClickListener(this);
                ivIcon.setTag(text);
                tv.setOnClickListener(this);
                tv.setTag(text);
                tv.setText(text);
                break;
            case "截屏":
                ivIcon.setImageResource(getResources().getIdentifier("gsc_floatingball_jp", "drawable", CommonUtils.getHostActivity()
                        .getPackageName()));
                ivIcon.setOnClickListener(this);
                ivIcon.setTag(text);
                tv.setOnClickListener(this);
                tv.setTag(text);
                tv.setText(text);
                break;
            case "录屏":
                ivIcon.setImageResource(getResources().getIdentifier("gsc_floatingball_lp", "drawable", CommonUtils.getHostActivity()
                        .getPackageName()));
                ivIcon.setOnClickListener(this);
                ivIcon.setTag(text);
                tv.setOnClickListener(this);
                tv.setTag(text);
                tv.setText(text);
                break;
            case "开直播":
                ivIcon.setImageResource(getResources().getIdentifier("gsc_floatingball_kzb", "drawable", CommonUtils.getHostActivity()
                        .getPackageName()));
                ivIcon.setOnClickListener(this);
                ivIcon.setTag(text);
                tv.setOnClickListener(this);
                tv.setTag(text);
                tv.setText(text);
                break;
            case "录屏中":
                ivIcon.setImageResource(getResources().getIdentifier("gsc_floatingball_jt", "drawable", CommonUtils.getHostActivity()
                        .getPackageName()));
                ivIcon.setOnClickListener(this);
                ivIcon.setTag(text);
                tv.setOnClickListener(this);
                tv.setTag(text);
                tv.setText(text);
                break;
            case "我的":
                ivIcon.setOnClickListener(this);
                ivIcon.setTag(text);
                tv.setOnClickListener(this);
                tv.setTag(text);
                tv.setText(text);
                break;
        }
        // The container gets the tag too but no click listener, so only taps on the icon or the
        // text reach onClick.
        layout.setTag(text);
        layout.addView(ivIcon, layoutParams);
        layout.addView(tv, paramsTv);
        return layout;
    }

    private LinearLayout.LayoutParams getItemParams() {
        // Each item is one third of the 165 dp menu width and fills the row height. Example: if
        // dip2px gives 330 px, each item is 110 px wide.
        int menuWidth = DensityUtil.dip2px(application, designWidth);
        int itemWidth = menuWidth / 3;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);

        return itemParams;
    }

    //初始化菜单的布局参数
    private void initMenuLayoutParams() {
        // The menu is kept 40 dp from the side edges and 30 dp from the top and bottom.
        int padding = DensityUtil.dip2px(application, 40);
        int paddingTop = DensityUtil.dip2px(application, 30);

        int menuHeight = DensityUtil.dip2px(application, designHeight);
        int menuWidth = DensityUtil.dip2px(application, designWidth);
        int leftMargin;
        //判断悬浮球是靠左还是靠右
        if (marginL > screenWidth / 2) {
            // Example: with 40 dp as 80 px and 165 dp as 330 px, screenWidth 1080 and marginL 700
            // > 540 give leftMargin 1080 - 80 - 330 = 670.
            leftMargin = screenWidth - padding - menuWidth;
        } else {
            leftMargin = padding;
        }
        int topMargin;
        // Example: screenHeight 1920, menuHeight 236, paddingTop 60 and marginT 1700 give 1920 -
        // 1936 = -16 < 60, so topMargin = 1920 - 60 - 236 = 1624.
        if (marginT > paddingTop && (screenHeight - (marginT + menuHeight)) < paddingTop) {
            //判断悬浮球移动至超出可见范围时
            topMargin = screenHeight - paddingTop - menuHeight;

        } else if (marginT > paddingTop) {
            //判断悬浮球是否接近顶部位置，不能太接近
            topMargin = marginT;
        } else {
            //正常情况下，距离顶部padding高度
            topMargin = paddingTop;
        }
        // The cast requires layoutMenu's parent in the inflated layout to be a FrameLayout.
        FrameLayout.LayoutParams menuParams = (FrameLayout.LayoutParams) layoutMenu.getLayoutParams();
        menuParams.leftMargin = leftMargin;
        menuParams.topMargin = topMargin;
        menuParams.width = menuWidth;
        menuParams.height = menuHeight;
        layoutMenu.setLayoutParams(menuParams);
    }

    private void trackData(String action, String position, boolean force) {
        // Sends one event under "gsc_float_ball_library", using action for both event fields and
        // position for both the position and message entries. The result entry is always "1".
        Map<String, String> ext = new HashMap<>();
        ext.put("position", position);
        ext.put("message", position);
        ext.put("result", "1");
        UserInfoUtils.trackData("gsc_float_ball_library", action, action, force, ext);
    }
}
