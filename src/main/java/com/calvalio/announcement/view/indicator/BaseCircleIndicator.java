/*
 * Draws a row or column of dots that mirrors the pages of a ViewPager. Every constructor marks the
 * sizes and the selection as unset with -1. init then reads the ci_* layout attributes into an
 * IndicatorConfig, and applyConfig turns it into pixel sizes, dot drawables and four animators.
 * createIndicators rebuilds the dots and selects one, selectIndicator later moves the selection,
 * and a click on a dot does both that and a page change on the pager given to setViewPager. Many
 * methods first pass their arguments to PatchProxy.proxy and skip their own body when the result
 * reports isSupported.
 */
package com.calvalio.announcement.view.indicator;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class BaseCircleIndicator extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int unselectedBackgroundRes;
    public int selectedBackgroundRes;
    /**
     * Null until set; a null tint means the matching drawable is used untinted.
     */
    public ColorStateList unselectedTint;
    public ColorStateList selectedTint;
    /**
     * Index of the selected dot, -1 before any dots exist; selectIndicator compares against it to
     * skip a change to the same dot.
     */
    public int currentIndex;
    public int itemMargin;
    /**
     * Pixels; -1 only until applyConfig replaces them.
     */
    public int itemWidth;
    public int itemHeight;
    /**
     * Each animator is one shared object, pointed at whichever dot it plays on next.
     */
    public Animator defaultAnimatorIn;
    public Animator defaultAnimatorOut;
    public Animator selectedAnimatorIn;
    public Animator selectedAnimatorOut;
    public Context context;
    public ViewPager viewPager;
    public IndicatorCreatedListener indicatorCreatedListener;

    public BaseCircleIndicator(Context context) {
        super(context);
        // -1 marks a value as unset; init runs afterwards and applyConfig overwrites the sizes.
        this.itemMargin = -1;
        this.itemWidth = -1;
        this.itemHeight = -1;
        this.currentIndex = -1;
        init(context, null);
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.itemMargin = -1;
        this.itemWidth = -1;
        this.itemHeight = -1;
        this.currentIndex = -1;
        init(context, attrs);
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.itemMargin = -1;
        this.itemWidth = -1;
        this.itemHeight = -1;
        this.currentIndex = -1;
        init(context, attrs);
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.itemMargin = -1;
        this.itemWidth = -1;
        this.itemHeight = -1;
        this.currentIndex = -1;
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 3978, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        IndicatorConfig config = readConfig(context, attrs);
        applyConfig(config);
        // A layout editor preview has no pager, so three sample dots with the middle one selected
        // are drawn.
        if (isInEditMode()) {
            createIndicators(3, 1);
        }
    }

    /**
     * The config from the layout's ci_* attributes, with the defaults for what is not given.
     */
    public final IndicatorConfig readConfig(Context context, AttributeSet attrs) {
        IndicatorConfig config = new IndicatorConfig();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseCircleIndicator);
        // -1 is the "not given" marker that applyConfig replaces with 5dp.
        config.width = array.getDimensionPixelSize(R.styleable.BaseCircleIndicator_ci_width, -1);
        config.height = array.getDimensionPixelSize(R.styleable.BaseCircleIndicator_ci_height, -1);
        config.margin = array.getDimensionPixelSize(R.styleable.BaseCircleIndicator_ci_margin, -1);
        config.animatorResId = array.getResourceId(R.styleable.BaseCircleIndicator_ci_animator, R.animator.gsc_scale_with_alpha);
        // 0 means no reverse animator is given; createUnselectedAnimator then runs the forward one
        // backwards.
        config.reverseAnimatorResId = array.getResourceId(R.styleable.BaseCircleIndicator_ci_animator_reverse, 0);
        config.backgroundResId = array.getResourceId(R.styleable.BaseCircleIndicator_ci_drawable, R.drawable.gsc_indicator_selected);
        config.unselectedBackgroundId = array.getResourceId(R.styleable.BaseCircleIndicator_ci_drawable_unselected,
                R.drawable.gsc_indicator_unselected);
        // Orientation and gravity fall back to whatever IndicatorConfig starts with.
        config.orientation = array.getInt(R.styleable.BaseCircleIndicator_ci_orientation, config.orientation);
        config.gravity = array.getInt(R.styleable.BaseCircleIndicator_ci_gravity, config.gravity);
        // The TypedArray is recycled only after its last read.
        array.recycle();
        return config;
    }

    /**
     * Takes the sizes (5dp dots 5dp apart by default), the dot drawables and the animators: the
     * first pair plays on a change of page, the second, at once, when the dots are built.
     */
    public void applyConfig(IndicatorConfig config) {
        // Only negative values mean unset and take 5dp converted to pixels; a configured 0 is kept
        // as a real size.
        int defaultSize = DensityUtil.dip2px(getContext(), 5);
        itemWidth = config.width < 0 ? defaultSize : config.width;
        itemHeight = config.height < 0 ? defaultSize : config.height;
        itemMargin = config.margin < 0 ? defaultSize : config.margin;
        selectedBackgroundRes = config.backgroundResId;
        unselectedBackgroundRes = config.unselectedBackgroundId;
        // Each animator is inflated on its own, so the old and the new dot can animate at the same
        // time without sharing state.
        selectedAnimatorOut = createSelectedAnimator(config);
        defaultAnimatorOut = createUnselectedAnimator(config);
        selectedAnimatorIn = createSelectedAnimator(config);
        selectedAnimatorIn.setDuration(0);
        defaultAnimatorIn = createUnselectedAnimator(config);
        defaultAnimatorIn.setDuration(0);
        // Any orientation value other than VERTICAL falls back to HORIZONTAL.
        setOrientation(config.orientation == VERTICAL ? VERTICAL : HORIZONTAL);
        setGravity(config.gravity);
    }

    public Animator createSelectedAnimator(IndicatorConfig config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 3985, new Class[]{IndicatorConfig.class}, Animator.class);
        if (proxy.isSupported) {
            return (Animator) proxy.result;
        }
        return AnimatorInflater.loadAnimator(getContext(), config.animatorResId);
    }

    public Animator createUnselectedAnimator(final IndicatorConfig config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 3986, new Class[]{IndicatorConfig.class}, Animator.class);
        if (proxy.isSupported) {
            return (Animator) proxy.result;
        }
        // With no reverse resource, the forward animator runs through ReverseInterpolator, so a
        // dot losing the selection plays the selected effect backwards.
        if (config.reverseAnimatorResId == 0) {
            Animator animator = AnimatorInflater.loadAnimator(getContext(), config.animatorResId);
            animator.setInterpolator(new ReverseInterpolator());
            return animator;
        } else {
            return AnimatorInflater.loadAnimator(getContext(), config.reverseAnimatorResId);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Builds count dots with the one at current selected.
     */
    public void createIndicators(int count, int current) {
        // The old dots go first, so the dot added at step i is child i and getChildAt(i) finds it.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addIndicatorView(getOrientation(), i);
            View dot = getChildAt(i);
            // A current outside 0 to count-1 selects no dot, yet currentIndex still takes that
            // value.
            if (i == current) {
                setTintedBackground(dot, selectedBackgroundRes, selectedTint);
                // The In animators have zero duration, so each dot jumps straight to its end
                // state; the same animator is reused for every dot in turn.
                play(selectedAnimatorIn, dot);
            } else {
                setTintedBackground(dot, unselectedBackgroundRes, unselectedTint);
                play(defaultAnimatorIn, dot);
            }
            // The listener gets each dot after its background and animator are applied, so it can
            // restyle the dot.
            if (indicatorCreatedListener != null) {
                indicatorCreatedListener.onIndicatorCreated(dot, i);
            }
        }
        currentIndex = current;
    }

    private static void play(Animator animator, View target) {
        // A running animator is ended before it is pointed at a new target, because all dots share
        // it.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
        animator.setTarget(target);
        animator.start();
    }

    public void addIndicatorView(int orientation, int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(orientation), new Integer(index)}, this, changeQuickRedirect, false, 3988, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every dot gets the same configured size. Its margin goes on both sides along the axis
        // chosen by orientation.
        View indicator = new View(getContext());
        // The params come from LinearLayout, so they carry margins.
        LayoutParams params = generateDefaultLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        // Anything other than HORIZONTAL lays the dots out vertically
        if (orientation == HORIZONTAL) {
            params.leftMargin = params.rightMargin = itemMargin;
        } else {
            params.topMargin = params.bottomMargin = itemMargin;
        }
        addView(indicator, params);
        // The handler keeps the index the dot was built with; createIndicators builds new dots
        // with new handlers.
        indicator.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3993, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                selectIndicator(index);
                // setViewPager must have been called before any dot is clicked, since the pager is
                // used here without a null check.
                getViewPager(BaseCircleIndicator.this).setCurrentItem(index, true);
            }
        });
    }

    /**
     * Moves the selection to the dot at index and redraws the two dots that change.
     */
    public void selectIndicator(int index) {
        // For example, index 5 with three dots stops here, and so does a repeat of the current
        // index, which would otherwise restart its animation.
        if (index == currentIndex || index < 0 || index >= getChildCount()) {
            return;
        }
        // When currentIndex is -1 or past the last child, getChildAt returns null and no dot is
        // deselected.
        View old = getChildAt(currentIndex);
        if (old != null) {
            setTintedBackground(old, unselectedBackgroundRes, unselectedTint);
            play(defaultAnimatorOut, old);
        }
        View selected = getChildAt(index);
        setTintedBackground(selected, selectedBackgroundRes, selectedTint);
        // The Out animators keep their inflated duration, unlike the zero-length In ones played
        // when the dots are built.
        play(selectedAnimatorOut, selected);
        currentIndex = index;
    }

    public static ViewPager getViewPager(BaseCircleIndicator indicator) {
        return indicator.viewPager;
    }

    public final void setTintedBackground(View view, int drawableResId, ColorStateList tintColors) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(drawableResId), tintColors}, this, changeQuickRedirect, false, 3991, new Class[]{View.class, Integer.TYPE, ColorStateList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tintColors != null) {
            // mutate gives this view its own drawable state, so tinting it does not tint other
            // views loaded from the same resource.
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableResId).mutate();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable, tintColors);
            ViewCompat.setBackground(view, drawable);
        } else {
            view.setBackgroundResource(drawableResId);
        }
    }

    public final void setIndicatorLayout(View indicator, int width, int height) {
        if (PatchProxy.proxy(new Object[]{indicator, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3992, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LayoutParams params = generateDefaultLayoutParams();
        // width and height arrive in dp and are converted here, unlike itemWidth and itemHeight,
        // which are already pixels; only a right margin is set.
        params.width = DensityUtil.dip2px(context, width);
        params.height = DensityUtil.dip2px(context, height);
        params.rightMargin = itemMargin;
        indicator.setLayoutParams(params);
    }

    public void setIndicatorCreatedListener(IndicatorCreatedListener indicatorCreatedListener) {
        this.indicatorCreatedListener = indicatorCreatedListener;
    }

    /**
     * The Interface for indicator tab (dot)
     */
    public interface IndicatorCreatedListener {
        /**
         * on indicator created.
         *
         * @param view     the view
         * @param position the position
         */
        void onIndicatorCreated(View view, int position);
    }

    /**
     * createUnselectedAnimator uses this interpolator when no reverse animator is configured.
     */
    public static class ReverseInterpolator implements Interpolator {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public float getInterpolation(float value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 3994, new Class[]{Float.TYPE}, Float.TYPE);
            if (proxyResult.isSupported) {
                return (float) proxyResult.result;
            }
            // Maps progress t to |1 - t|: 0 gives 1, 0.25 gives 0.75 and 1 gives 0, so the
            // animation runs from its end back to its start.
            return Math.abs(1.0f - value);
        }
    }
}
