/*
 * Everything is set up from string arguments supplied by the opener, and a boolean counts as true
 * only when it is the text "true". Every answer, whether from the page or from a local button,
 * goes through deliver, which first closes the dialog and then notifies the callback. Back and
 * outside taps cannot cancel the dialog, so only the close button or an answer dismisses it.
 */
package com.calvalio.webcontainer;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.utils.ResourceUtil;

/**
 * A dialog with a WebView that loads "url". The page answers through window.gsc.result(json),
 * handed on as "bundle_web_value"; in local mode the agree/refuse buttons answer "1"/"0" as
 * "bundle_value". The answer goes to the callback registered under "callback_key".
 */
public class ContainerFragment extends DialogFragment {

    public WebView webView;

    /** What the page can call. */
    public class JsBridge {
        @JavascriptInterface
        public void result(String json) {
            // JavascriptInterface methods run on a WebView background thread, so the answer is
            // posted to the UI thread before the dialog is dismissed.
            webView.post(() -> deliver("bundle_web_value", json));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be set, since the url and the flags are read from them without a
        // check.
        Bundle args = getArguments();
        View root = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_fragment_web_container"), container, false);
        webView = root.findViewById(ResourceUtil.getId(getActivity(), "wv_gsc_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "gsc");
        webView.loadUrl(args.getString("url"));
        View close = root.findViewById(ResourceUtil.getId(getActivity(), "tv_gsc_web_close"));
        // Any value other than the exact string "true", including a missing one, hides the close
        // button.
        close.setVisibility("true".equals(args.getString("enable_close")) ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> dismissAllowingStateLoss());
        boolean local = "true".equals(args.getString("local_mode"));
        root.findViewById(ResourceUtil.getId(getActivity(), "ll_gsc_web_local")).setVisibility(local ? View.VISIBLE : View.GONE);
        root.findViewById(ResourceUtil.getId(getActivity(), "tv_gsc_web_agree")).setOnClickListener(v -> deliver("bundle_value", "1"));
        root.findViewById(ResourceUtil.getId(getActivity(), "tv_gsc_web_refuse")).setOnClickListener(v -> deliver("bundle_value", "0"));
        setCancelable(false);
        return root;
    }

    private void deliver(String key, String value) {
        // Dismissing while allowing state loss avoids an exception when the answer arrives after
        // the activity has saved its state.
        dismissAllowingStateLoss();
        Bundle data = new Bundle();
        data.putString(key, value);
        String callbackKey = getArguments().getString("callback_key");
        // With no callback key the dialog just closes and the answer is dropped.
        if (callbackKey != null) {
            CallbackManager.getInstance().notifyCallback(callbackKey, data);
        }
    }
}
