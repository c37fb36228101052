package com.syletro.itouhu.ui.fragment;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
    final HelpFragment fragment;

    HelpWebViewClient(HelpFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // On a main-frame load error the bundled help page from the app assets is shown instead. This
        // overload is only called on API 23 and later.
        if (request.isForMainFrame()) {
            view.loadUrl("file:///android_asset/help.html");
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // This also runs when the fallback asset page finishes loading.
        fragment.hideLoading();
    }
}
