package com.mibenex;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the game's own pages (the bundled assets) in the WebView; other addresses go to the
 * system.
 */
public class MyAppWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !url.startsWith("file:///android_asset/");
    }
}
