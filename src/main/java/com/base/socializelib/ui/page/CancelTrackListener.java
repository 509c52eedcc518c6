/*
 * Handles a tap on the cancel button: it clears cancelOnDestroy, records a cancel click, reports
 * onCancel to the shared listener and closes the window.
 */
package com.base.socializelib.ui.page;

import android.view.View;

import com.base.socializelib.data.SocializeData;

class CancelTrackListener implements View.OnClickListener {
    private final ShareWindow shareWindow;

    CancelTrackListener(ShareWindow shareWindow) {
        this.shareWindow = shareWindow;
    }

    @Override
    public void onClick(View v) {
        shareWindow.cancelOnDestroy = false;
        SocializeData.trackData("click", "cancel", "share", null);
        ShareWindow.mlistener.onCancel("", 201);
        shareWindow.finish();
    }
}
