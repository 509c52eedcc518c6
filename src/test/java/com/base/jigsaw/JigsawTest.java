/*
 * Robolectric tests of the Jigsaw view loader against an SdkServer. init fills the shared
 * parameter map, and ViewManager fetches a page description by name, builds its views into the
 * activity's content and reports clicks through the event callback, or else reports a failure to
 * its exception handler. Loading is asynchronous, so both tests poll with await until a view
 * appears or a failure is recorded.
 */
package com.base.jigsaw;

import static com.calvalio.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.manager.ViewManager;
import com.calvalio.base.UrlConfig;
import com.calvalio.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JigsawTest {

    private Activity activity;
    private ViewConfig config;
    private final List<String> events = new ArrayList<>();
    /**
     * Filled by ViewManager's exception callback, so failures are checked here instead of being
     * thrown.
     */
    private final List<Exception> failures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // UrlConfig is given the application before its base URL is read, and both the server and
        // ViewConfig use that URL.
        UrlConfig.init(RuntimeEnvironment.getApplication());
        SdkServer.start(UrlConfig.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = new ViewConfig(UrlConfig.getBaseUrl());
        // The app id 1001 given here is what getMap later reports as appid.
        Jigsaw.init(activity, config, "1001", "key", activity.getPackageName(), "1.0", "test", "device", "zh", "");
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void pageDescriptionBuildsItsViewsByLevelAndSendsEvents() throws Exception {
        assertTrue(Jigsaw.isInit);
        assertEquals("1001", Jigsaw.getMap().get("appid"));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The event callback records the event name and the bean id, such as "close ok".
        new ViewManager(failures::add).loadViewAsync(activity, config, "welcome", width / 2,
                (event, bean) -> events.add(event + " " + bean.id));
        // Stops on either outcome, so a failed load ends the wait early and the next assertion
        // shows the failure list as its message.
        await(() -> content().getChildCount() == 1 || !failures.isEmpty());
        assertTrue(failures.toString(), failures.isEmpty());
        ViewGroup root = (ViewGroup) content().getChildAt(0);
        // The page root holds a panel and an image.
        assertEquals(2, root.getChildCount());
        FrameLayout panel = (FrameLayout) root.getChildAt(0);
        // The panel's width and margin are checked as exact pixels, so any change in how the
        // loader sizes the described views shows up here.
        assertEquals(800, panel.getLayoutParams().width);
        assertEquals(80, ((FrameLayout.LayoutParams) panel.getLayoutParams()).leftMargin);
        assertEquals("Welcome", ((TextView) panel.getChildAt(0)).getText().toString());
        // The second text is styled, so its text is a Spanned rather than a plain string.
        assertTrue(((TextView) panel.getChildAt(1)).getText() instanceof Spanned);
        Button ok = (Button) panel.getChildAt(2);
        assertEquals("OK", ok.getText().toString());
        assertTrue(root.getChildAt(1) instanceof ImageView);
        // Clicking OK fires exactly one close event carrying the button's id.
        ok.performClick();
        assertEquals("[close ok]", events.toString());
    }

    @Test
    public void unknownPageReachesTheExceptionHandler() throws Exception {
        // A page name the server does not know.
        new ViewManager(failures::add).loadViewAsync(activity, config, "missing", 600, (event, bean) -> { });
        await(() -> !failures.isEmpty());
        assertTrue(failures.get(0).getMessage().contains("missing"));
        // A failed load adds nothing to the content view.
        assertEquals(0, content().getChildCount());
    }
}
