/*
 * Applies the app's shared settings to one WebView. The context argument is not read.
 */
package com.rallevel.achd.react.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common settings of the app's WebViews.
 */
public class WebViewUtil {

    public static void initWebViewSettings(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Turns on DOM storage so pages can use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        // Together with the wide viewport setting, this lays pages out at their declared viewport
        // width and zooms out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
