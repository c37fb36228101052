/*
 * Bridges the contest page's JavaScript to the host: a gotoJoinFragment call from the page may
 * become onJoinRequested.
 */
package com.syletro.itouhu.ui.fragment;

import android.webkit.JavascriptInterface;

final class ContestJsInterface {
    final StockContestMainFragment fragment;

    ContestJsInterface(StockContestMainFragment fragment) {
        this.fragment = fragment;
    }

    // Called from the contest page's JavaScript
    @JavascriptInterface
    public void gotoJoinFragment() {
        // The call is dropped if the login and network check fails or no listener is set.
        if (fragment.checkLoginAndNetwork(StockContestMainFragment.activity) && fragment.listener != null) {
            fragment.listener.onJoinRequested();
        }
    }
}
