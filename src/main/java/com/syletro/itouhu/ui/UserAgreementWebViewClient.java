/*
 * WebViewClient for the user agreement page; its only override, onReceivedError, is empty, so load
 * errors get no reaction.
 */
package com.syletro.itouhu.ui;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UserAgreementWebViewClient extends WebViewClient
{
    private UserAgreementActivity activity;

    UserAgreementWebViewClient(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Load errors are ignored.
    }
}
