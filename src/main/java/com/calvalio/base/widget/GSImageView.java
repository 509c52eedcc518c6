/*
 * An ImageView made from code only. With no constructor that takes attributes, it cannot be
 * inflated from XML.
 */
package com.calvalio.base.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The SDK's image button.
 */
public class GSImageView extends ImageView {

    public GSImageView(Context context) {
        super(context);
    }
}
