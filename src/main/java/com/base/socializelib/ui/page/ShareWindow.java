/*
 * Activity that shows the share sheet from static fields, which setShareWindow must fill before
 * the activity starts. onCreate and orientation changes load the landscape or portrait layout and
 * bind views and listeners in initView. initData then gives the share parameter to the panel,
 * shows the dynamic area when a dynamic item is present, and builds one icon per item. Icon and
 * cancel clicks are handled by separate listener classes that clear cancelOnDestroy before
 * finish(), so onDestroy reports onCancel only when the window closes some other way.
 */
package com.base.socializelib.ui.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.socializelib.Bean.ShareItem;
import com.base.socializelib.SocializeAPI;
import com.base.socializelib.config.ShareConstants;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.download.IImageDownloader;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.utils.BitmapUtil;
import com.base.socializelib.utils.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareWindow extends Activity {

    /**
     * Items of the current sheet, one icon each. The field is static, so it outlives the activity
     * until the next setShareWindow call.
     */
    public static List<ShareItem> mshareItemList = new ArrayList<ShareItem>();
    /**
     * Gets onCancel from onDestroy and from the cancel listeners, so it must be non-null while
     * cancelOnDestroy is still set.
     */
    public static ShareLisener mlistener;
    public static SocializeConfig socializeConfig;

    public LinearLayout socialize_content_ll;
    public LinearLayout dynmicLayout;
    public LinearLayout horizontalScrollView;
    public TextView share_title;
    public Button cancle_bt;
    public HorizontalScrollView share_horizontalScrollView;
    public View line;
    public View bg;

    /**
     * Performs the actual share. initData gives it mBaseShareParam, and ShareItemListener may swap
     * in an item's own parameter.
     */
    public static SharePanel msharePanel;
    public static BaseShareParam mBaseShareParam;

    /**
     * One icon per item; each downloads its picture over the default one.
     */
    private void initHorizontalScrollView() {
        // Cleared first because this also runs after a configuration change.
        horizontalScrollView.removeAllViews();
        if (mshareItemList == null) {
            return;
        }
        // 44 dp in pixels, e.g. 88 px at density 2.0. Each side margin is a quarter of that, here
        // 22 px.
        int size = Math.round(44 * getResources().getDisplayMetrics().density);
        for (ShareItem item : mshareItemList) {
            ImageView icon = new ImageView(this);
            icon.setTag(item.getItem_type());
            icon.setOnClickListener(new ShareItemListener(this, item));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 4, 0, size / 4, 0);
            horizontalScrollView.addView(icon, params);
            // The bundled icon shows first, so there is an image while the download runs or when
            // it is skipped.
            setDefaultImage(item.getItem_type(), icon);
            // Each type has its own directory, so every item's icon.png has its own path. No
            // download happens without an item URL or an external directory.
            String cacheDir = getDefaultImageCacheFile(this, item.getItem_type());
            if (item.getItem_url() != null && cacheDir != null) {
                downLoadIconImage(item.getItem_type(), socializeConfig, this, item.getItem_url(), cacheDir + "icon.png", icon);
            }
        }
    }

    /**
     * The bundled icon of the item type ("socialize_icon_" + type).
     */
    private void setDefaultImage(String type, ImageView imageView) {
        imageView.setImageResource(ResourceUtil.getDrawableId(this, "socialize_icon_" + type));
    }

    /**
     * Does nothing when the config or context is null, which leaves the default icon. onStart
     * resets to the default and onSuccess decodes the downloaded file toward 44 by 44. onFailed
     * shows whatever file already sits at localPath and falls back to the default when there is
     * none.
     */
    private void downLoadIconImage(final String type, SocializeConfig socializeConfig, Context context, String item_url, final String localPath, final ImageView imageView) {
        if (socializeConfig != null && context != null) {
            socializeConfig.getImageDownloader().download(context, item_url, localPath, new IImageDownloader.OnImageDownloadListener() {
                @Override
                public void onStart() {
                    Log.e("dynmicLayout===", "type==" + type);
                    setDefaultImage(type, imageView);
                }

                @Override
                public void onSuccess(String filePath) {
                    imageView.setImageBitmap(BitmapUtil.decodeFile(filePath, 44.0F, 44.0F));
                }

                @Override
                public void onFailed(String url) {
                    // 下载失败时尝试使用本地缓存，没有缓存则显示默认图
                    Bitmap bitmap = BitmapUtil.decodeFile(localPath, 44.0F, 44.0F);
                    if (bitmap == null) {
                        setDefaultImage(type, imageView);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Returns "<dir>/<type>/" with a trailing separator, creating it on the way. The external
     * cache is tried first, then the external pictures folder, and the result is null when neither
     * is available. A failed mkdirs is not checked.
     */
    private String getDefaultImageCacheFile(Context context, String onlyType) {
        String cachePath = null;
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (cacheDir != null) {
            cachePath = cacheDir.getAbsolutePath() + File.separator + onlyType + File.separator;
            new File(cachePath).mkdirs();
        }
        return cachePath;
    }

    // 为 true 时，页面销毁会回调取消分享
    public boolean cancelOnDestroy = true;

    /**
     * Stores the caller's objects by reference; nothing is copied. initData dereferences
     * msharePanel, so it must be non-null before the activity is created.
     */
    public static void setShareWindow(SocializeConfig socializeConfig, List<ShareItem> mshareItemList, SharePanel msharePanel, BaseShareParam baseShareParam, ShareLisener shareLisener) {
        ShareWindow.mshareItemList = mshareItemList;
        ShareWindow.mBaseShareParam = baseShareParam;
        ShareWindow.mlistener = shareLisener;
        ShareWindow.socializeConfig = socializeConfig;
        ShareWindow.msharePanel = msharePanel;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // setContentView replaces every view, so initView and initData rebind listeners and
        // rebuild the icons, and their downloads start again.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_l"));
        } else {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_p"));
        }
        initView();
        initData();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_l"));
        } else {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_p"));
        }

        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // True unless a listener cleared it, so any other way of closing counts as a cancel.
        if (cancelOnDestroy) {
            mlistener.onCancel("", 201);
        }
    }

    /**
     * 完成控件的初始化
     */
    private void initView() {
        socialize_content_ll = findViewById(ResourceUtil.getId(this, "socialize_content_ll"));
        dynmicLayout = findViewById(ResourceUtil.getId(this, "dynmicLayout"));
        horizontalScrollView = findViewById(ResourceUtil.getId(this, "horizontalScrollView"));
        share_title = findViewById(ResourceUtil.getId(this, "share_title"));
        cancle_bt = findViewById(ResourceUtil.getId(this, "cancle_bt"));
        share_horizontalScrollView = findViewById(ResourceUtil.getId(this, "share_horizontalScrollView"));
        line = findViewById(ResourceUtil.getId(this, "line"));
        bg = findViewById(ResourceUtil.getId(this, "bg"));
        // The cancel button records the click before cancelling, while a tap on the background
        // cancels without tracking.
        cancle_bt.setOnClickListener(new CancelTrackListener(this));
        bg.setOnClickListener(new CancelListener(this));
        dynmicLayout.setOnClickListener(new ShareDynamicListener(this));
    }

    /**
     * Hands the share to the panel and shows the items; the dynamic area shows when the dynamic
     * feed is among them.
     */
    private void initData() {
        msharePanel.setShareParam(mBaseShareParam);
        share_title.setText(ResourceUtil.getString(this, "socialize_share_title"));
        boolean dynamic = false;
        // A null list counts as empty. Any item whose type equals SHARE_DYNAMIC makes the dynamic
        // area visible.
        for (ShareItem item : mshareItemList == null ? new ArrayList<ShareItem>() : mshareItemList) {
            dynamic |= ShareConstants.SHARE_DYNAMIC.equals(item.getItem_type());
        }
        dynmicLayout.setVisibility(dynamic ? View.VISIBLE : View.GONE);
        initHorizontalScrollView();
    }
}
