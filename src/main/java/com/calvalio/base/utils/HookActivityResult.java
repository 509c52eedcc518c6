/*
 * Receives the permission and activity results for one request code and passes them to its
 * Callback after removing itself from its activity.
 */
package com.calvalio.base.utils;

import android.app.Fragment;
import android.content.Intent;

/**
 * A fragment with no view that asks for a permission or an activity result on behalf of a
 * callback, and goes away once the answer is handed on; the callback outlives the screen that
 * asked.
 */
public class HookActivityResult extends Fragment {

    /**
     * Both methods do nothing by default, so a caller overrides only the one it needs.
     */
    public static class Callback {
        public void onActivityResult(int resultCode, Intent data) {
        }

        public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        }
    }

    /**
     * Both kinds of request use this code. Results that arrive with any other code are ignored.
     */
    public static final int REQUEST_CODE = 0x4A6B;

    /**
     * Set by HookActivityResultUtils before the fragment is added.
     */
    Callback callback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // The fragment is removed before the callback runs.
            detach();
            callback.onActivityResult(resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            detach();
            callback.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    private void detach() {
        // The manager is null once the fragment is no longer attached. commitAllowingStateLoss
        // lets the removal go through even after the activity has saved its state.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
