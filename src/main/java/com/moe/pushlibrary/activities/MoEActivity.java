/*
 * Shows a web page full-screen in a WebView, taking the address from the launching intent's
 * gcm_webUrl extra; without that extra the view stays blank.
 */
package com.moe.pushlibrary.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the web page of a "rich landing" action (extra gcm_webUrl). */
public class MoEActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("gcm_webUrl");
        if (url != null) webView.loadUrl(url);
    }
}
