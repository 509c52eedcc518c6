/*
 * Reuses JNativeTextView's text, size and colour handling but creates an Android Button, so only
 * the view type differs. Its Builder ignores the config, cache and error callback.
 */
package com.base.jigsaw.view.widget.button;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;
import com.base.jigsaw.view.widget.textview.JNativeTextView;

/**
 * A button with the bean's text.
 */
public class JButton extends JNativeTextView {
    @Override
    protected View create(Context context) {
        return new Button(context);
    }

    public static class Builder implements BaseView.IBuilder {
        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
            return new JButton();
        }
    }
}
