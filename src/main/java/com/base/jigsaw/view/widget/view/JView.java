/*
 * Creates a FrameLayout container. The FrameLayout params with margins that BaseView sets match
 * this container, so children added to it are placed by their x and y. Its Builder ignores its
 * arguments.
 */
package com.base.jigsaw.view.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;

/**
 * A container: its children are placed inside it.
 */
public class JView extends BaseView {
    @Override
    protected View create(Context context) {
        return new FrameLayout(context);
    }

    public static class Builder implements BaseView.IBuilder {
        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
            return new JView();
        }
    }
}
