package com.rendaza.milangames;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a game's chart page. Its address travels under the extra key "id".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The address is loaded as given. The tests expect a game's web_chart_url here.
        webView.loadUrl(getIntent().getStringExtra("id"));
    }
}
