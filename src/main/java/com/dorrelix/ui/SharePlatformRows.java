/*
 * Lays share-platform buttons out in two table rows. platforms() turns a possibly null config into
 * a list, and fill() clears both rows and places buttons through callbacks the caller supplies.
 * button() builds each fixed-size image button. Callers decide what a platform button or the more
 * button does; this class decides only which row each one goes into and when the bottom row shows.
 */
package com.dorrelix.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;

import com.base.socializelib.config.SharePlatform;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSImageView;
import com.dorrelix.net.ShareResModel;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The platform buttons of the share dialogs: up to max per row in two rows; folded, the top row
 * ends with a "more" button instead.
 */
class SharePlatformRows {

    /**
     * A null config gives an empty immutable list, so fill then adds nothing and hides the bottom
     * row.
     */
    static List<SharePlatform> platforms(ShareResModel config) {
        return config == null ? Collections.emptyList() : config.sharePlatforms();
    }

    static void fill(TableRow top, TableRow bottom, List<SharePlatform> platforms, boolean showAll, int max,
                     BiConsumer<ViewGroup, SharePlatform> addPlatform, Runnable addMore) {
        // Both rows are cleared first, so fill can run again, for example when showAll is toggled,
        // without doubling the buttons.
        top.removeAllViews();
        bottom.removeAllViews();
        // Folding happens only when not showing all and the list overflows one row: max 4 with 6
        // platforms folds, max 4 with 4 platforms does not.
        boolean fold = !showAll && platforms.size() > max;
        // When folded, one top slot is kept for the more button, so max 4 puts 3 platforms up top;
        // when unfolded, the top row takes up to max.
        int inTop = fold ? max - 1 : Math.min(max, platforms.size());
        for (int i = 0; i < inTop; i++) {
            addPlatform.accept(top, platforms.get(i));
        }
        if (fold) {
            // Only addMore runs here, so the bottom row stays empty and is hidden below.
            addMore.run();
        } else {
            // The bottom row continues where the top stopped and ends at 2*max: with max 4 and 10
            // platforms, indexes 4 to 7 show and 8 and 9 are dropped.
            for (int i = inTop; i < Math.min(platforms.size(), 2 * max); i++) {
                addPlatform.accept(bottom, platforms.get(i));
            }
        }
        // GONE rather than INVISIBLE, so an empty bottom row takes no space.
        bottom.setVisibility(bottom.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * A 34dp button with the drawable, 10dp apart.
     */
    static ImageView button(Context context, String drawable, View.OnClickListener listener) {
        ImageView button = new GSImageView(context);
        button.setImageResource(ResourceUtil.getDrawableId(context, drawable));
        button.setScaleType(ImageView.ScaleType.CENTER_CROP);
        button.setOnClickListener(listener);
        // Sizes are converted from dp to pixels by the context's density, so the button is 34dp
        // square on any screen; there is no top margin, and rows are spaced by the bottom margin.
        TableRow.LayoutParams lp = new TableRow.LayoutParams(DensityUtil.dip2px(context, 34), DensityUtil.dip2px(context, 34));
        lp.leftMargin = DensityUtil.dip2px(context, 10);
        lp.rightMargin = DensityUtil.dip2px(context, 10);
        lp.bottomMargin = DensityUtil.dip2px(context, 10);
        button.setLayoutParams(lp);
        return button;
    }
}
