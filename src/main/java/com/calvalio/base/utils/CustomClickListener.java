/*
 * Lets subclasses handle clicks through onCustomClick; every click is passed on unchanged.
 */
package com.calvalio.base.utils;

import android.view.View;

/**
 * A click listener that hands each click to onCustomClick.
 */
public abstract class CustomClickListener implements View.OnClickListener {

    public abstract void onCustomClick(View v);

    @Override
    public void onClick(View v) {
        onCustomClick(v);
    }
}
