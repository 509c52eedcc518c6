package com.calvalio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.calvalio.base.utils.ResourceUtil;
import com.unity3d.player.UnityPlayer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Drives the SDK's screens in tests: views by their resource names, and waits for the replies of
 * the server stand-in, which arrive on the main looper.
 */
public final class Screens {

    private Screens() {
    }

    public static TextView view(Activity screen, String id) {
        return screen.findViewById(ResourceUtil.getId(screen, id));
    }

    public static void type(Activity screen, String id, String text) {
        view(screen, id).setText(text);
    }

    public static void click(Activity screen, String id) {
        view(screen, id).performClick();
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Clicks the view and returns the text of the next toast. */
    public static String clickForToast(Activity screen, String id) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        click(screen, id);
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    public static String lastUnityMessage() {
        String[] last = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        return last[1] + " " + last[2];
    }
}
