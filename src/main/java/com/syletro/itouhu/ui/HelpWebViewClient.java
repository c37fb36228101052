/*
 * Web view client for the help screen; it overrides only onReceivedError, with an empty body, and
 * otherwise keeps the default WebViewClient behavior.
 */
package com.syletro.itouhu.ui;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {

    final HelpActivity activity;

    HelpWebViewClient(HelpActivity helpActivity) {
        activity = helpActivity;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
    }
}
