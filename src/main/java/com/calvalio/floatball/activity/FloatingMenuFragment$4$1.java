/*
 * Handles the two buttons of the dialog shown when storage permission is refused before recording.
 * Both buttons show the floating ball again and close the dialog. The positive button then opens
 * the system's app-details settings screen for the current activity's package. In each handler, if
 * PatchProxy.proxy reports the call as supported, the method returns before running the rest of
 * its body.
 */
package com.calvalio.floatball.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.floatball.FloatingManager;

import unnamed.DialogUtils;

public class FloatingMenuFragment$4$1 implements DialogUtils.OnDialogClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor to the permission callback that created this listener.
     */
    public final FloatingMenuFragment$4 owner;

    public FloatingMenuFragment$4$1(FloatingMenuFragment$4 owner) {
        this.owner = owner;
    }

    @Override
    public void onNegativeClicked(Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 5476, new Class[]{Dialog.class}, Void.TYPE).isSupported) {
            return;
        }
        FloatingManager.get().setBallVisibility(true, false);
        dialog.dismiss();
    }

    @Override
    public void onPositiveClicked(Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 5475, new Class[]{Dialog.class}, Void.TYPE).isSupported) {
            return;
        }
        FloatingManager.get().setBallVisibility(true, false);
        dialog.dismiss();
        // The settings screen is opened from the current activity: the menu fragment is gone by
        // now. A failure to start it is ignored after the ball and the dialog have been handled.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Uri.fromParts builds a "package:" URI from the package name, which the app-details
            // settings action needs to open this app's own page.
            Uri uri = Uri.fromParts("package", FloatingMenuFragment.currentActivity().getPackageName(), null);
            intent.setData(uri);
            FloatingMenuFragment.currentActivity().startActivity(intent);
        } catch (Exception e) {

        }
    }
}
