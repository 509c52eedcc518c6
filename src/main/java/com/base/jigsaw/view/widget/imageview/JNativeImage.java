/*
 * Creates an ImageView and, when the bean has a src, hands loading to ImageLoader, which sets the
 * bitmap later on the main thread. Its Builder ignores its arguments.
 */
package com.base.jigsaw.view.widget.imageview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.base.imageloader.ImageLoader;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.parser.ComponentBean;
import com.base.jigsaw.view.base.BaseView;

/**
 * An image loaded from the bean's src.
 */
public class JNativeImage extends BaseView {
    @Override
    protected View create(Context context) {
        return new ImageView(context);
    }

    @Override
    protected void apply(ComponentBean bean, float scale) {
        // Nothing is loaded when src is absent.
        if (bean.src != null) {
            ImageLoader.with(view.getContext()).load(bean.src).into((ImageView) view);
        }
    }

    public static class Builder implements BaseView.IBuilder {
        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
            return new JNativeImage();
        }
    }
}
