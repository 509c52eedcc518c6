/*
 * Dialog with an embedded WebView that shows the customer service page. The back key and the close
 * button both run onKeyBackEvent, which dismisses the dialog and shows the float ball again.
 */
package com.calvalio.floatball.customerservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calvalio.base.UrlConfig;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.FloatingManager;

/**
 * The customer service page; closing it brings the float ball back.
 */
public class CustomerServiceFragment extends BaseDialogFragment {

    public WebView webView;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_fragment_customer_service"), container, false);
    }

    @Override
    public void initFragmentView() {
        // The view is found only after the base class has inflated rootView, which is why this
        // runs in initFragmentView.
        webView = rootView.findViewById(ResourceUtil.getId(getActivity(), "wv_gsc_customer_service"));
        // JavaScript is enabled before loadUrl so that scripts on the page run from the first
        // load.
        webView.getSettings().setJavaScriptEnabled(true);
        // UrlConfig turns the relative path into the full address of the page.
        webView.loadUrl(UrlConfig.getUrl("web/customer_service.html"));
        rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gsc_customer_service_close"))
                .setOnClickListener(v -> onKeyBackEvent());
    }

    @Override
    public void onKeyBackEvent() {
        // Dismisses even after state is saved, then restores the ball that the menu hid.
        dismissAllowingStateLoss();
        FloatingManager.get().setBallVisibility(true, false);
    }
}
