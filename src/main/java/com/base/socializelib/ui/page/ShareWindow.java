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

/**
 * Share chooser page. The static fields are filled by setShareWindow before launch and are read by
 * the click listeners in this package.
 */
public class ShareWindow extends Activity {

    public static List<ShareItem> mshareItemList = new ArrayList<ShareItem>();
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

    public static SharePanel msharePanel;
    public static BaseShareParam mBaseShareParam;

    private native void initHorizontalScrollView();
    private native void setDefaultImage(String type, ImageView imageView);

    /**
     * Does nothing when socializeConfig or context is null. Otherwise the default icon is shown
     * first, and the downloaded file then replaces it.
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
                    // The file is decoded at roughly 44x44 through BitmapUtil.decodeFile.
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
     * Tries the external cache dir first, then the external pictures dir. Returns null when
     * neither is available. Otherwise it returns a path ending in a separator, with one
     * subdirectory per onlyType.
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
    public boolean isFinish = true;

    /**
     * Must run before this activity starts, because onCreate, onDestroy and the listeners read
     * these statics.
     */
    public static void setShareWindow(SocializeConfig socializeConfig, List<ShareItem> mshareItemList, SharePanel msharePanel, BaseShareParam baseShareParam, ShareLisener shareLisener) {
        ShareWindow.mshareItemList = mshareItemList;
        ShareWindow.mBaseShareParam = baseShareParam;
        ShareWindow.mlistener = shareLisener;
        ShareWindow.socializeConfig = socializeConfig;
        ShareWindow.msharePanel = msharePanel;
    }

    /**
     * The layout is reloaded for the new orientation, so initView and initData must run again
     * after setContentView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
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
        // Still true only when no listener handled the close, for example after the back key.
        // mlistener must be set, and code 201 reports a cancel.
        if (isFinish) {
            mlistener.onCancel("", 201);
        }
    }

    /**
     * 完成控件的初始化
     */
    private native void initView();

    private native void initData();
}
