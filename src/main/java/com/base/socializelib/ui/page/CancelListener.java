package com.base.socializelib.ui.page;

import android.view.View;

/**
 * Same as CancelTrackListener without tracking. Clearing cancelOnDestroy keeps onDestroy from repeating
 * the cancel.
 */
class CancelListener implements View.OnClickListener {
    private final ShareWindow shareWindow;

    CancelListener(ShareWindow shareWindow) {
        this.shareWindow = shareWindow;
    }

    @Override
    public void onClick(View v) {
        shareWindow.cancelOnDestroy = false;
        ShareWindow.mlistener.onCancel("", 201);
        shareWindow.finish();
    }
}
