/*
 * WebViewClient for the law settings page; its onReceivedError override has an empty body, so
 * resource errors get no handling in this client.
 */
package com.syletro.itouhu.ui.fragment;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SettingsLawWebViewClient extends WebViewClient {
    final SettingsLawFragment fragment;

    SettingsLawWebViewClient(SettingsLawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }
}
