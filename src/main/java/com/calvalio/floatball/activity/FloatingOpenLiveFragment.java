/*
 * Dialog holding the guide to going live. Its close button and the back key both go through
 * onKeyBackEvent, so closing always ends in the same dismiss and ball restore.
 */
package com.calvalio.floatball.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.FloatingManager;

/**
 * The guide to going live; closing it brings the float ball back.
 */
public class FloatingOpenLiveFragment extends BaseDialogFragment {

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_fragment_open_live"), container, false);
    }

    @Override
    public void initFragmentView() {
        // The close button takes the same path as the back key instead of dismissing on its own.
        rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gsc_open_live_close")).setOnClickListener(v -> onKeyBackEvent());
    }

    @Override
    public void onKeyBackEvent() {
        // Allows dismissal even after the activity saved its state; the ball hidden when the menu
        // opened is then shown again.
        dismissAllowingStateLoss();
        FloatingManager.get().setBallVisibility(true, false);
    }
}
