/*
 * WebViewClient for the ad screen's page that holds its AdShowActivity and overrides the older
 * onReceivedError with an empty body.
 */
package com.syletro.itouhu.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdShowWebViewClient extends WebViewClient {

    final AdShowActivity activity;

    private AdShowWebViewClient(AdShowActivity adShowActivity) {
        super();
        this.activity = adShowActivity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    AdShowWebViewClient(AdShowActivity adShowActivity, byte unused) {
        this(adShowActivity);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failUrl) {

    }
}
