package com.syletro.itouhu.ui.fragment;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LiverBagWebViewClient extends WebViewClient {
    final MainLiverBagFragment fragment;

    LiverBagWebViewClient(MainLiverBagFragment f) {
        this.fragment = f;
    }

    /**
     * A main-frame load error swaps in the bundled help page. This overload also fires for failed
     * subresources on API 23 and later.
     */
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            view.loadUrl("file:///android_asset/help.html");
        }
    }

    /**
     * This also runs after the fallback page finishes, so loading is hidden either way.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        fragment.hideLoading();
    }
}
