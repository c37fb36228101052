/*
 * When a page finishes loading, sends message 0 to the fragment's handler and hides the loading
 * view. Load errors get only the default WebViewClient handling.
 */
package com.syletro.itouhu.ui.fragment;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ShouldKnowWebViewClient extends WebViewClient {
    final LessorShouldKnowFragment fragment;

    ShouldKnowWebViewClient(LessorShouldKnowFragment lessorShouldKnowFragment) {
        this.fragment = lessorShouldKnowFragment;
    }

    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    public final void onPageFinished(WebView view, String url) {
        this.fragment.handler.sendEmptyMessage(0);
        this.fragment.hideLoading();
    }
}
