/*
 * WebView client for MomentsTopicDetailActivity. Its single override, onReceivedError, has an
 * empty body, so load errors cause no call into the activity.
 */
package com.syletro.itouhu.ui;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MomentsTopicDetailWebClient extends WebViewClient {
    final MomentsTopicDetailActivity activity;

    MomentsTopicDetailWebClient(MomentsTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }
}
