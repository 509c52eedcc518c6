/*
 * Changes only the text step of JNativeTextView. The bean's text is parsed as HTML, so tags such
 * as bold show as styling, while size and colour still come from the parent.
 */
package com.base.jigsaw.view.widget.textview;

import android.text.Html;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.parser.ComponentBean;
import com.base.jigsaw.view.base.BaseView;

/**
 * A styled text: the bean's text is HTML.
 */
public class JGSTextView extends JNativeTextView {
    @Override
    protected CharSequence text(ComponentBean bean) {
        return Html.fromHtml(bean.text, Html.FROM_HTML_MODE_LEGACY);
    }

    public static class Builder implements BaseView.IBuilder {
        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
            return new JGSTextView();
        }
    }
}
