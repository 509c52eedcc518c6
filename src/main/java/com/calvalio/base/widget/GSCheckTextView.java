/*
 * A TextView that draws a tap-toggled check box as its left compound drawable and turns up to
 * three 《…》 ranges of its text into links. The constructors run init, which sets the box image
 * and, if the layout gave text, calls setLinkedText. Taps on the box reach toggleChecked through
 * onTouchEvent. Taps on a link reach the spans GSCheckTextView$1 to $3, which either report a type
 * to mOnCheckedListen or call openUrl to show a web dialog. setChecked and toggleChecked keep
 * checkDrawable and checked in step.
 */
package com.calvalio.base.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 描述:带选择框的文本内容，如<协议>
 */
public class GSCheckTextView extends TextView {
    /**
     * Passed to each PatchProxy.proxy call made by this class's own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Constructor context, used by setChecked and toggleChecked to look up the box images by name.
     */
    public Context context;
    /**
     * Box state, changed only together with an image swap in setChecked or toggleChecked.
     */
    public boolean  checked     = false;
    /**
     * Image set as the left compound drawable; the width of its bounds also sets the tap area in
     * onTouchEvent.
     */
    public Drawable checkDrawable;
    /**
     * When set, link taps report a type here instead of opening a page, and checking the box by
     * tap reports 1.
     */
    public OnCheckedListen mOnCheckedListen;

    public GSCheckTextView(Context context) {
        this(context, null);
    }

    public GSCheckTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSCheckTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // init runs after super, so getText() already holds any text from the layout attributes.
        init(context, attrs);
    }

    /**
     * Shows the unchecked box, lets the links take taps, and marks the links of the text given in
     * the layout.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.checkDrawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "gsc_ic_checkbox_normal"));
        // setCompoundDrawables uses the bounds already on the drawable, so they must be set first.
        // These give an 11dp square, from -7dp to 4dp vertically, which is 22 px wide at density
        // 2.
        this.checkDrawable.setBounds(0, DensityUtil.dip2px(context, -7F), DensityUtil.dip2px(context, 11F), DensityUtil.dip2px(context, 4F));
        setCompoundDrawables(this.checkDrawable, null, null, null);
        // A transparent highlight keeps a tapped link from showing a selection background.
        setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Only layout text is linked here; text set later needs setLinkedText to get its links.
        if (getText().length() > 0) {
            setLinkedText(context, getText().toString());
        }
        // ClickableSpan taps only fire through a link movement method; setLinkedText installs one
        // as well.
        setMovementMethod(this.new MovementMethod());
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Unlike toggleChecked, this never calls the listener. The image is reloaded by name with the
     * same bounds as init, and the state is stored last.
     */
    public void setChecked(boolean checkedState) {
        if (PatchProxy.proxy(new Object[]{new Byte(checkedState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4896,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (checkedState) {
            this.checkDrawable = this.context.getResources().getDrawable(ResourceUtil.getDrawableId(this.context, "gsc_ic_checkbox_selected"));
        } else {
            this.checkDrawable = this.context.getResources().getDrawable(ResourceUtil.getDrawableId(this.context, "gsc_ic_checkbox_normal"));
        }

        this.checkDrawable.setBounds(0, DensityUtil.dip2px(this.context, -7F), DensityUtil.dip2px(this.context, 11F), DensityUtil.dip2px(this.context, 4F));
        this.setCompoundDrawables(this.checkDrawable, null, null, null);
        this.checked = checkedState;
    }

    public void setOnCheckedListen(GSCheckTextView.OnCheckedListen listen) {
        this.mOnCheckedListen = listen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A supported patch result replaces the whole handler, and its boolean is returned.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4898,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only a release toggles. Touches are ignored until a check
        // drawable has been set.
        if (event.getAction() == MotionEvent.ACTION_UP && this.checkDrawable != null) {
            // The hit area is the box's horizontal span. With paddingLeft 10 px and a 22 px box,
            // an up event at x from 10 to 32 toggles. y is not checked.
            if (event.getX() <= this.getPaddingLeft() + this.checkDrawable.getBounds().width()
                    && event.getX() >= this.getPaddingLeft()) {
                this.toggleChecked();
            }
        }

        // super still runs after a toggle, so the movement method sees the same event.
        return super.onTouchEvent(event);
    }

    /**
     * Only the unchecked-to-checked direction reports to the listener, with type 1. That call
     * comes before checked flips, so isChecked() inside the listener still returns false.
     */
    public final void toggleChecked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4899, new Class[0], void.class).isSupported) {
            return;
        }

        if (this.checked) {
            this.checkDrawable = this.context.getResources().getDrawable(ResourceUtil.getDrawableId(this.context, "gsc_ic_checkbox_normal"));
        } else {
            if (null != this.mOnCheckedListen) {
                this.mOnCheckedListen.checked(1);
            }
            this.checkDrawable = this.context.getResources().getDrawable(ResourceUtil.getDrawableId(this.context, "gsc_ic_checkbox_selected"));
        }

        this.checkDrawable.setBounds(0, DensityUtil.dip2px(this.context, -7F), DensityUtil.dip2px(this.context, 11F), DensityUtil.dip2px(this.context, 4F));
        this.setCompoundDrawables(this.checkDrawable, null, null, null);
        // Flipping last lets the branch above read the old state.
        this.checked = !this.checked;
    }

    /**
     * Static entry point that the link spans use to reach openWebPage; the proxy receives a null
     * instance and the static flag true.
     */
    public static void openUrl(GSCheckTextView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, null, changeQuickRedirect, true, 4901,
                new Class[]{GSCheckTextView.class, String.class}, void.class).isSupported) {
            return;
        }
        view.openWebPage(url);
    }

    public void showAgreement(Context context, String licenseUrl) {
    }

    /**
     * Shows url in a dialog fragment built through the router, on the activity that CommonUtils
     * reports as current. With no current activity, nothing happens. Any exception from the route,
     * the cast or show is printed and swallowed, so a failed open is silent to callers.
     */
    public final void openWebPage(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 4900, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }

        try {
            if (CommonUtils.getCurrentActivity() == null) {
                return;
            }

            // Every option goes in as a string, so boolean flags are passed as "true".
            DialogFragment dialogFragment = (DialogFragment) Router.getInstance().build("/gsc_web/ContainerFragment")
                    .withString("url", url)
                    .withString("auto_params", String.valueOf(true))
                    .withString("enable_close", String.valueOf(true))
                    .withString("toolbar", String.valueOf(true))
                    .withString("web_size", "1")
                    .withString("container_input_method_ifx", "false")
                    .navigation();

            dialogFragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "WebContainerFragment");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the first three 《…》 parts of the text links, in this order: privacy policy, user
     * agreement, service terms.
     */
    public final void setLinkedText(Context context, String text) {
        // Each pass searches from the previous range's end, so ranges never overlap. For "Agree
        // 《A》 and 《B》", pass one finds 《 at 6 and 》 at 8 and spans 6 to 9. Pass two spans 14 to
        // 17. Pass three finds no 《 and stops, leaving the third pair unused.
        SpannableString span = new SpannableString(text);
        // Each row pairs a tap span with the span that colors the same range, and row order fixes
        // which link reports which type.
        Object[][] links = {
                {new GSCheckTextView$1(this), new GSCheckTextView$4(this, context)},
                {new GSCheckTextView$2(this), new GSCheckTextView$5(this, context)},
                {new GSCheckTextView$3(this), new GSCheckTextView$6(this, context)}};
        int end = 0;
        for (Object[] link : links) {
            int start = text.indexOf('《', end);
            end = text.indexOf('》', start + 1) + 1;
            // start < 0 means no 《 remains. end <= 0 means indexOf found no closing 》, so end
            // became 0.
            if (start < 0 || end <= 0) {
                break;
            }
            for (Object what : link) {
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge is not added to the
                // link.
                span.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(span);
        // The movement method is set again so links also work when this is called after
        // construction.
        setMovementMethod(this.new MovementMethod());
    }

    /**
     * Receives 1 when a tap checks the box, and 2, 3 or 4 from GSCheckTextView$1, $2 and $3 when
     * their links are tapped.
     */
    public interface OnCheckedListen {
        //type 1->checked ;2->隐私 3->用户协议
        void checked(int type);
    }

    /**
     * LinkMovementMethod maps a tap past a line's end to that line's last character. Without this
     * check, a tap in the blank space after a link would open it.
     */
    public class MovementMethod extends LinkMovementMethod {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{widget, buffer, event}, this, changeQuickRedirect,
                    false, 4911, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch to layout coordinates: it removes the left and top padding
                // (the box included) and adds the scroll offsets.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                // Example: for a line drawn from 0 to 200 px, an up event at layout x 250 is
                // consumed and returns true with no link fired. Negative x, as over the box, is
                // not caught here and goes on.
                int line = layout.getLineForVertical(y);
                float left = layout.getLineLeft(line);
                float right = layout.getLineRight(line);
                if (x > right || (x >= 0 && x < left)) {
                    return true;
                }
            }

            // Other actions, and up events inside the drawn text, go to LinkMovementMethod, which
            // fires the ClickableSpan under the touch.
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
