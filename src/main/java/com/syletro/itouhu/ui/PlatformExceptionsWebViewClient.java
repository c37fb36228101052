/*
 * WebViewClient for the platform exceptions page that holds its PlatformExceptionsActivity. It
 * overrides the request-level onReceivedError with an empty body, so this client takes no action
 * on load errors.
 */
package com.syletro.itouhu.ui;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PlatformExceptionsWebViewClient extends WebViewClient {

    final PlatformExceptionsActivity activity;

    PlatformExceptionsWebViewClient(PlatformExceptionsActivity platformExceptionsActivity) {
        super();
        this.activity = platformExceptionsActivity;
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {

    }

}
