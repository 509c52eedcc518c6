/*
 * A template for building one Android view from a ComponentBean. bind calls the subclass's create,
 * sets FrameLayout params and the common properties, then calls apply so the subclass can add its
 * own. Each widget supplies a nested Builder implementing IBuilder. Positions and sizes are design
 * pixels multiplied by scale and rounded.
 */
package com.base.jigsaw.view.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.event.IEvent;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.parser.ComponentBean;

/**
 * A component's Android view: bind creates it and applies the bean's place, size, background and
 * click event, scaled from design pixels; each level adds its own properties in apply.
 */
public abstract class BaseView {
    public interface IBuilder {
        BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception);
    }

    protected View view;

    protected abstract View create(Context context);

    protected void apply(ComponentBean bean, float scale) {
    }

    public View getView() {
        return view;
    }

    /**
     * Example: scale 1.5 with x 10 and width 100 gives leftMargin 15 and width 150, while width -1
     * stays WRAP_CONTENT.
     */
    public View bind(Context context, ComponentBean bean, float scale, IEvent iEvent) {
        // Each call creates a new view, which replaces the one held in view.
        view = create(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size(bean.width, scale), size(bean.height, scale));
        params.leftMargin = Math.round(bean.x * scale);
        params.topMargin = Math.round(bean.y * scale);
        view.setLayoutParams(params);
        if (bean.background != null) {
            // Color.parseColor throws IllegalArgumentException for a colour string it does not
            // know.
            view.setBackgroundColor(Color.parseColor(bean.background));
        }
        if (bean.event != null && iEvent != null) {
            view.setOnClickListener(v -> iEvent.onEvent(bean.event, bean));
        }
        // apply runs last, so subclasses find view already created with its params set.
        apply(bean, scale);
        return view;
    }

    private static int size(int value, float scale) {
        return value < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.round(value * scale);
    }
}
