/*
 * Sets a dot indicator's look; a new instance uses the default size, horizontal and centred.
 */
package com.calvalio.announcement.view.indicator;

import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A dot indicator's look: dot size and margin in px (-1 for the default), the animator a newly
 * selected dot plays and the one the old dot plays (0: the first played backwards), the selected
 * and unselected dot drawables, orientation and gravity.
 */
public class IndicatorConfig {
    /**
     * -1 means the size and the margin are left at their default.
     */
    public int width = -1;
    public int height = -1;
    public int margin = -1;
    public int animatorResId;
    /**
     * 0 means the first animator is played backwards.
     */
    public int reverseAnimatorResId;
    public int backgroundResId;
    public int unselectedBackgroundId;
    public int orientation = LinearLayout.HORIZONTAL;
    public int gravity = Gravity.CENTER;
}
