/*
 * Stand-in for Unity's player activity (the Unity engine is a host program no registry serves).
 * A plain Activity that shows one text view in place of the game's rendered scene.
 */
package com.EvmeNex.BOG2.pangu.core;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView scene = new TextView(this);
        scene.setText("Unity player");
        setContentView(scene);
    }
}
