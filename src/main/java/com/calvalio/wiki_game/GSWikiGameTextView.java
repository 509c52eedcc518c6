/*
 * Renders the options named by a string resource as a row of tappable words and reports the number
 * of the tapped option to a listener. The constructors chain into init, which clears the link
 * highlight and builds the text. Each option gets one clickable span that calls the listener with
 * its fixed number, 1 to 4, and one underline span that paints the text in a resource color.
 * LinkTouchMethod is installed as the movement method so that a tap beside a line's text does not
 * fire a link. init and the overridden touch and span methods first pass their call to
 * PatchProxy.proxy and return early when the result reports isSupported.
 */
package com.calvalio.wiki_game;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class GSWikiGameTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives checked(n) from the option spans; it may stay null, in which case taps are ignored.
     */
    public GSCheckTextView.OnCheckedListen listener;
    /**
     * <p>点击落在当前行文字之外时不触发链接</p>
     */
    public class LinkTouchMethod extends LinkMovementMethod {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Only ACTION_UP is filtered, so presses and moves still reach LinkMovementMethod. An up
         * that lands right of the line's last character or left of its first is consumed by
         * returning true, and no click happens.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // When the proxy reports isSupported, its result replaces the whole touch handling.
            PatchProxyResult proxyResult =
                    PatchProxy.proxy(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 7287,  new Class[]{TextView.class, Spannable.class, MotionEvent.class}, boolean.class);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Moves the touch into layout coordinates by removing the padding and adding the
                // scroll offsets, so the right line and place are found in scrolled text.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                // getLineForVertical clamps to the first or last line, so a tap below the text is
                // tested against the last line's bounds.
                int line = layout.getLineForVertical(y);
                float left = layout.getLineLeft(line);
                float right = layout.getLineRight(line);
                // Example: with a line spanning 10 to 200, x = 250 or x = 5 is consumed and no
                // option fires, while x = 120 goes on to the superclass. A negative x, left of the
                // text area, fails x >= 0 and is passed on as well.
                if (x > right || (x >= 0 && x < left)) {
                    return true;
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    public GSWikiGameTextView(Context context) {
        this(context, null);
    }

    public GSWikiGameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSWikiGameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from the three-argument constructor, which the other two chain into; when the proxy
     * reports isSupported, no option text is built.
     */
    public final void init(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 7273, new Class[]{Context.class, AttributeSet.class}, void.class).isSupported) {
            return;
        }
        // LinkMovementMethod selects the touched link while it is pressed; a transparent highlight
        // keeps that selection from being drawn as a colored block.
        setHighlightColor(getResources().getColor(android.R.color.transparent));
        showOptions(context);
    }

    /**
     * Shows the four options of gsc_string_wiki_game_options ("|" between them), each a link that
     * reports its number.
     */
    private void showOptions(Context context) {
        // split takes a regular expression, so the bar is escaped; an unescaped "|" would split
        // between every character.
        String[] options = context.getString(ResourceUtil.getStringId(context, "gsc_string_wiki_game_options")).split("\\|");
        // Row i holds the two spans for option i, and the row's position fixes the number that
        // option reports.
        Object[][] spans = {
                {new OptionClickSpanOne(), new ColorUnderlineSpanOne(context)},
                {new OptionClickSpanTwo(), new ColorUnderlineSpanTwo(context)},
                {new OptionClickSpanThree(), new ColorUnderlineSpanThree(context)},
                {new OptionClickSpanFour(), new ColorUnderlineSpanFour(context)}};
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Stops at the shorter of the four span rows and the split options, so extra options are
        // dropped and a resource with fewer parts shows fewer options.
        for (int i = 0; i < spans.length && i < options.length; i++) {
            if (i > 0) {
                text.append("  ");
            }
            int start = text.length();
            // Spaces around the bars are trimmed so the spans cover only the visible word.
            // Example: "A | B" builds "A  B" with spans over 0..1 and 3..4.
            text.append(options[i].trim());
            for (Object span : spans[i]) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the separator spaces outside both neighbours'
                // spans, and text added at either end does not extend a span.
                text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
        // Without a link-aware movement method the clickable spans would not receive taps.
        setMovementMethod(new LinkTouchMethod());
    }

    public void setOnCheckedListen(GSCheckTextView.OnCheckedListen listener) {
        this.listener = listener;
    }

    /**
     * Reports option 1. The next three classes differ from it only in the number passed to checked
     * and to PatchProxy.proxy.
     */
    public class OptionClickSpanOne extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 7275, new Class[]{View.class}, void.class).isSupported) {
                return;
            }
            // With no listener set, the tap is dropped.
            if (listener != null) {
                listener.checked(1);
            }
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 7276, new Class[]{TextPaint.class}, void.class).isSupported) {
                return;
            }
            // ClickableSpan underlines by default; turning that off leaves the option styled only
            // by its color span.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Reports option 2 through the listener and draws no underline, like OptionClickSpanOne.
     */
    public class OptionClickSpanTwo extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 7277, new Class[]{View.class}, void.class).isSupported) {
                return;
            }
            if (listener != null) {
                listener.checked(2);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 7278, new Class[]{TextPaint.class}, void.class).isSupported) {
                return;
            }
            ds.setUnderlineText(false);
        }
    }

    /**
     * Reports option 3 through the listener and draws no underline, like OptionClickSpanOne.
     */
    public class OptionClickSpanThree extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false,7279, new Class[]{View.class}, void.class).isSupported) {
                return;
            }
            if (listener != null) {
                listener.checked(3);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 7280, new Class[]{TextPaint.class}, void.class).isSupported) {
                return;
            }
            ds.setUnderlineText(false);
        }
    }

    /**
     * Reports option 4 through the listener and draws no underline, like OptionClickSpanOne.
     */
    public class OptionClickSpanFour extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 7281, new Class[]{View.class}, void.class).isSupported) {
                return;
            }
            if (listener != null) {
                listener.checked(4);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 7282, new Class[]{TextPaint.class}, void.class).isSupported) {
                return;
            }
            ds.setUnderlineText(false);
        }
    }

    /**
     * Paints option 1 with the gsc_color_FF20AAE2 resource; the next three classes do the same for
     * options 2 to 4.
     */
    public class ColorUnderlineSpanOne extends UnderlineSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Used only to resolve the color id by name.
         */
        Context context;

        public ColorUnderlineSpanOne(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            if (PatchProxy.proxy(new Object[]{tp}, this, changeQuickRedirect, false, 7283, new Class[]{TextPaint.class}, void.class).isSupported) {
                return;
            }
            // Overrides updateDrawState without calling super, so this span sets only the color
            // and adds no underline. The id is resolved through the stored context, and the color
            // itself through the view's resources.
            tp.setColor(getResources().getColor(ResourceUtil.getColorId(context, "gsc_color_FF20AAE2")));
        }
    }

    public class ColorUnderlineSpanTwo extends UnderlineSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        Context context;

        public ColorUnderlineSpanTwo(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            if (PatchProxy.proxy(new Object[]{tp}, this, changeQuickRedirect, false, 7284, new Class[]{TextPaint.class}, void.class).isSupported) {
                return;
            }
            tp.setColor(getResources().getColor(ResourceUtil.getColorId(context, "gsc_color_FF20AAE2")));
        }
    }

    public class ColorUnderlineSpanThree extends UnderlineSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        Context context;

        public ColorUnderlineSpanThree(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            if (PatchProxy.proxy(new Object[]{tp}, this, changeQuickRedirect, false, 7285, new Class[]{TextPaint.class}, void.class).isSupported) {
                return;
            }
            tp.setColor(getResources().getColor(ResourceUtil.getColorId(context, "gsc_color_FF20AAE2")));
        }
    }

    public class ColorUnderlineSpanFour extends UnderlineSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        Context context;

        public ColorUnderlineSpanFour(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            if (PatchProxy.proxy(new Object[]{tp}, this, changeQuickRedirect, false, 7286, new Class[]{TextPaint.class}, void.class).isSupported) {
                return;
            }
            tp.setColor(getResources().getColor(ResourceUtil.getColorId(context, "gsc_color_FF20AAE2")));
        }
    }

}
