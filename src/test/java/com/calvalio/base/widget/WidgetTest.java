/*
 * Exercises three custom views on a started game screen. The agreement check box toggles on a tap
 * outside its links, and each of its three bracketed titles is a clickable span: the first opens
 * the privacy page in a web container fragment, and the third reports 4 to the checked listener.
 * The wiki text view builds four clickable options. The dot indicator reads its size, margin and
 * orientation from attributes and moves its selected dot.
 */
package com.calvalio.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.EvmeNex.BOG2.pangu.R;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.calvalio.Screens;
import com.calvalio.announcement.view.indicator.BaseCircleIndicator;
import com.calvalio.base.UrlConfig;
import com.calvalio.webcontainer.ContainerFragment;
import com.calvalio.wiki_game.GSWikiGameTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private GameActivity game;
    /**
     * Collects the values each view passes to its checked listener; JUnit creates a fresh list for
     * every test.
     */
    private final List<Integer> checks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
    }

    private static ClickableSpan[] links(android.widget.TextView view) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void agreementBoxTogglesOnTapAndItsLinksOpenTheirPages() {
        GSCheckTextView box = new GSCheckTextView(game, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "我已阅读并同意《隐私政策》《用户协议》《服务条款》").build());
        assertFalse(box.isChecked());
        long now = SystemClock.uptimeMillis();
        // A release just inside the left padding lands on the box, not on a link, so it toggles
        // the check.
        box.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, box.getPaddingLeft() + 1, 5, 0));
        assertTrue(box.isChecked());
        box.setChecked(false);
        assertFalse(box.isChecked());
        box.setChecked(true);
        assertTrue(box.isChecked());

        ClickableSpan[] links = links(box);
        assertEquals(3, links.length);
        links[0].onClick(box);
        ShadowLooper.idleMainLooper();
        ContainerFragment page = (ContainerFragment) game.getFragmentManager().findFragmentByTag("WebContainerFragment");
        assertNotNull(page);
        // The privacy link's page is loaded in the web view of the fragment tagged
        // WebContainerFragment.
        assertEquals(UrlConfig.getInstance().getPrivacyUrl(), shadowOf(page.webView).getLastLoadedUrl());

        box.setOnCheckedListen(checks::add);
        links[2].onClick(box);
        assertEquals(List.of(4), checks);

        // A release near the end of the last link, beside the left padding and the box.
        box.setPadding(30, 0, 0, 0);
        box.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
        float end = box.getTotalPaddingLeft() + box.getLayout().getLineRight(0) - 1;
        box.getMovementMethod().onTouchEvent(box, (Spannable) box.getText(),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, end, box.getTotalPaddingTop() + 1, 0));
        assertEquals(List.of(4, 4), checks);
    }

    @Test
    public void wikiTextShowsItsFourOptions() {
        GSWikiGameTextView wiki = new GSWikiGameTextView(game);
        // The four options are separated by two spaces; the third one reports 3.
        assertEquals("Beginner guide  Classes  Dungeons  FAQ", wiki.getText().toString());
        wiki.setOnCheckedListen(checks::add);
        ClickableSpan[] options = links(wiki);
        options[2].onClick(wiki);
        assertEquals(List.of(3), checks);
    }

    @Test
    public void dotIndicatorIsBuiltFromAttributesAndMovesItsSelection() {
        // Sizes are given in px so they come back unscaled, as width 10 and margin 4.
        BaseCircleIndicator indicator = new BaseCircleIndicator(game, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ci_width, "10px")
                .addAttribute(R.attr.ci_margin, "4px")
                .addAttribute(R.attr.ci_orientation, "vertical").build());
        assertEquals(LinearLayout.VERTICAL, indicator.getOrientation());
        indicator.createIndicators(3, 1);
        assertEquals(3, indicator.getChildCount());
        assertEquals(10, indicator.getChildAt(0).getLayoutParams().width);
        // With vertical orientation, the margin is applied as a top margin.
        assertEquals(4, ((LinearLayout.LayoutParams) indicator.getChildAt(0).getLayoutParams()).topMargin);
        assertEquals(R.drawable.gsc_indicator_selected, shadowOf(indicator.getChildAt(1).getBackground()).getCreatedFromResId());

        indicator.selectIndicator(2);
        assertEquals(2, indicator.currentIndex);
        assertEquals(R.drawable.gsc_indicator_selected, shadowOf(indicator.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.gsc_indicator_unselected, shadowOf(indicator.getChildAt(1).getBackground()).getCreatedFromResId());
        // An index past the three dots is ignored and the selection stays at 2.
        indicator.selectIndicator(5);
        assertEquals(2, indicator.currentIndex);
    }
}
