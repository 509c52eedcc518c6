/*
 * Walks the started screen's view tree recursively, printing each view's class and any TextView
 * text, indented by depth. The server is started last, so a failure to start it comes after the
 * screen has been printed.
 */
package com.EvmeNex.BOG2.pangu;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.calvalio.base.UrlConfig;
import com.calvalio.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The README's start command: starts the app as a launcher tap does (the Application from the
 * manifest, then GameActivity to resumed), prints what the screen shows, and starts the SDK's
 * server stand-in at the base URL the app was given.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The host device has no audio decoder: the login music is given a length to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // setup() runs create, start, post-create, resume and visible, so the printed tree is that
        // of the resumed screen.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println(game.getApplication().getClass().getSimpleName() + " created; "
                + game.getClass().getSimpleName() + " resumed, showing:");
        // For a single text content view this prints TextView "Unity player" indented by two
        // spaces.
        print(shadowOf(game).getContentView(), "  ");
        SdkServer.start(UrlConfig.getBaseUrl());
        System.out.println("SDK server stand-in listening at " + UrlConfig.getBaseUrl());
    }

    private static void print(View view, String indent) {
        // Only TextViews, including subclasses such as Button, get their text quoted.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
