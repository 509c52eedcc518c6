/*
 * Shows a dimmed panel with a message above a large countdown number driven by a ValueAnimator.
 * The animator's update listener writes its current value into tvCountdown, and
 * CountdownAnimatorListener forwards start and end to the OnCountDownListener. A tap anywhere
 * cancels the animator and reports onCancel. The listener field may stay null, and every call to
 * it is guarded.
 */
package com.calvalio.floatball.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * 用于展示录制倒计时消息的布局，显示提示信息和倒计时数字。
 */
public class FloatingRecordCountdownLayout extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    public View.OnClickListener clickListener;
    public OnCountDownListener listener;
    public TextView tvMsg;
    public TextView tvCountdown;
    public ValueAnimator animator;

    public FloatingRecordCountdownLayout(Context context) {
        super(context);
        init();
    }

    public FloatingRecordCountdownLayout(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public FloatingRecordCountdownLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    /**
     * A message and a 3-2-1 countdown. A tap cancels it; it starts once it is on screen.
     */
    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // ARGB colour: alpha 0xCC is 204 of 255, which gives a black about 80 percent opaque.
        setBackgroundColor(0xCC000000);
        int padding = DensityUtil.dip2px(getContext(), 16);
        setPadding(padding, padding, padding, padding);
        tvMsg = new TextView(getContext());
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setText(ResourceUtil.getStringId(getContext(), "gsc_string_record_countdown"));
        tvCountdown = new TextView(getContext());
        tvCountdown.setTextColor(Color.WHITE);
        tvCountdown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        tvCountdown.setGravity(Gravity.CENTER);
        addView(tvMsg);
        addView(tvCountdown);
        // IntEvaluator gives (int)(3 - 2·f) for the interpolated fraction f, truncated. So f=0
        // shows 3, f=0.5 shows 2, and f=0.6 shows (int)1.8 = 1, which means 1 holds for the whole
        // second half of the 3000 ms run.
        animator = ValueAnimator.ofInt(3, 1);
        animator.setDuration(3000);
        animator.addUpdateListener(this::refreshCountdown);
        animator.addListener(new CountdownAnimatorListener(this));
        clickListener = v -> {
            // Cancelling first stops the text updates before onCancel is reported.
            animator.cancel();
            if (listener != null) {
                listener.onCancel(this);
            }
        };
        setOnClickListener(clickListener);
        // Posting defers the start past the constructor, so a listener set with
        // setOnCountDownListener right after construction is in place before onStart fires.
        post(this::start);
    }

    // 将动画当前值显示为倒计时数字
    private void refreshCountdown(final ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5648, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
            return;
        }
        // The animated value here is a boxed Integer, shown as its decimal text.
        tvCountdown.setText(String.valueOf(animation.getAnimatedValue()));
    }

    public OnCountDownListener getOnCountDownListener() {
        return listener;
    }

    /**
     * Set listener for countdown events.
     */
    public void setOnCountDownListener(final OnCountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Start countdown for {@link #animator}.
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5647, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        animator.start();
    }

    public interface OnCountDownListener {
        void onStart(final View layout);

        void onEnd(final View layout);

        void onCancel(final View layout);
    }

}
