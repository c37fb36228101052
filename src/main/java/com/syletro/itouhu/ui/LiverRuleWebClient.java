/*
 * WebView client tied to a LiverRuleActivity. Its only override, onReceivedError, has an empty
 * body, so resource load errors get no handling here.
 */
package com.syletro.itouhu.ui;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LiverRuleWebClient extends WebViewClient {
    final LiverRuleActivity activity;

    LiverRuleWebClient(LiverRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }
}
