/*
 * Shows one message passed in the intent on a notice screen; pressing its only button finishes the
 * activity.
 */
package com.calvalio.minor_anti;

import android.widget.TextView;

import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.ResourceUtil;

/**
 * The anti-addiction notice for a minor ("anti_msg"); its button closes it.
 */
public class MinorAntiActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_notice");
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_notice_msg")))
                .setText(getIntent().getStringExtra("anti_msg"));
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initEvent() {
        // Only this activity finishes; the rest of the task stays.
        findViewById(ResourceUtil.getId(mContext, "tv_gsc_notice_submit")).setOnClickListener(v -> finish());
    }
}
