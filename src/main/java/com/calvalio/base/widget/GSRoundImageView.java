/*
 * Clips an ImageView to an oval fitted to its bounds. It has only the constructor that layout
 * inflation uses.
 */
package com.calvalio.base.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An image clipped to a circle, as the account avatars are shown.
 */
public class GSRoundImageView extends ImageView {

    public GSRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval spans the view's current size: a square view gives a circle, and a 200
                // by 100 view gives an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without clipping, the outline would shape only shadows, not the drawn image.
        setClipToOutline(true);
    }
}
