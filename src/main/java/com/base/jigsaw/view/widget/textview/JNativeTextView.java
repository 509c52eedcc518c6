/*
 * Creates a TextView and sets its text, size and optional colour after BaseView has placed it.
 * Subclasses change the view type through create or the shown text through text.
 */
package com.base.jigsaw.view.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.parser.ComponentBean;
import com.base.jigsaw.view.base.BaseView;

/**
 * A plain text, sized in design pixels.
 */
public class JNativeTextView extends BaseView {
    @Override
    protected View create(Context context) {
        return new TextView(context);
    }

    @Override
    protected void apply(ComponentBean bean, float scale) {
        TextView textView = (TextView) view;
        textView.setText(text(bean));
        // Size is set in raw pixels from design units: textSize 14 at scale 2 gives 28 px,
        // matching how BaseView scales positions.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bean.textSize * scale);
        if (bean.textColor != null) {
            textView.setTextColor(Color.parseColor(bean.textColor));
        }
    }

    /**
     * A hook for subclasses; the plain version returns the bean's text unchanged.
     */
    protected CharSequence text(ComponentBean bean) {
        return bean.text;
    }

    public static class Builder implements BaseView.IBuilder {
        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
            return new JNativeTextView();
        }
    }
}
