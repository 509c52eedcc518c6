/*
 * Builds one floating-menu entry: createView inflates and measures the item layout, then init
 * finds its icon and text views, writes the text, tags the entry with its index and adds the
 * inflated view as its child with the caller's layout params.
 */
package com.calvalio.floatball.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class FloatItemLayout extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView img;
    public TextView tv;

    public View mRootFloatView;

    public FloatItemLayout(Context context, LinearLayout.LayoutParams menuIndicatorParams, int index, String text) {
        super(context, null);
        init(context, menuIndicatorParams, index, text);
    }

    /**
     * A menu item: its icon and its text, the index as its tag.
     */
    private void init(Context context, LinearLayout.LayoutParams menuIndicatorParams, int index, String text) {
        mRootFloatView = createView(context);
        img = mRootFloatView.findViewById(ResourceUtil.getId(context, "iv_gsc_floating_item"));
        tv = mRootFloatView.findViewById(ResourceUtil.getId(context, "tv_gsc_floating_item"));
        tv.setText(text);
        // Stored as a boxed Integer, so it can be read back from the entry with getTag().
        setTag(index);
        addView(mRootFloatView, menuIndicatorParams);
    }

    public View createView(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5645, new Class[]{Context.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Inflating with a null parent drops the XML root's own layout params, so the
        // menuIndicatorParams passed to addView in init are the ones that apply.
        mRootFloatView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gsc_floating_menu_item"), null);
        // Measuring with UNSPECIFIED specs lets the view take the size it wants, so its measured
        // width and height are usable before it is attached.
        mRootFloatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return mRootFloatView;
    }
}
