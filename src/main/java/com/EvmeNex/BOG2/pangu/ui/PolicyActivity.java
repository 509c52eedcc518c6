/*
 * Shows a policy page from three intent extras: the window title, the text in the layout's title
 * view, and a URL that the WebView loads.
 */
package com.EvmeNex.BOG2.pangu.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.EvmeNex.BOG2.pangu.R;
import com.EvmeNex.BOG2.pangu.core.BaseActivity;

/**
 * Shows one policy page: the title from the start intent above the page at POLICY_CONTENT_URL.
 */
public class PolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evmenex_activity_policy);
        // POLICY_TITLE1 becomes the window title and POLICY_TITLE2 the text in the layout's own
        // title view, so the two can differ.
        setTitle(getIntent().getStringExtra("POLICY_TITLE1"));
        ((TextView) findViewById(R.id.evmenex_policy_title))
                .setText(getIntent().getStringExtra("POLICY_TITLE2"));
        WebView content = findViewById(R.id.evmenex_policy_content);
        content.loadUrl(getIntent().getStringExtra("POLICY_CONTENT_URL"));
    }
}
