/*
 * WebViewClient for the risk tip page that holds its RiskTipActivity. It overrides the
 * request-level onReceivedError with an empty body and does nothing on load errors.
 */
package com.syletro.itouhu.ui;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RiskTipWebViewClient extends WebViewClient {

    final RiskTipActivity activity;

    RiskTipWebViewClient(RiskTipActivity riskTipActivity) {
        super();
        this.activity = riskTipActivity;
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {

    }

}
