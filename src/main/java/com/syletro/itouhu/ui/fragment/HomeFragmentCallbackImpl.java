/*
 * Forwards liver-list callbacks to the home fragment. A follow change becomes status 1 or 0 for
 * onFollowResult, and a refresh calls loadData(false).
 */
package com.syletro.itouhu.ui.fragment;

final class HomeFragmentCallbackImpl implements LiverListCallback {
    final MainHomeFragment fragment;

    HomeFragmentCallbackImpl(MainHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFollowChanged(int liverId, boolean isFollow) {
        MainHomeFragment.onFollowResult(this.fragment, liverId, isFollow ? 1 : 0);
    }

    @Override
    public final void onRefresh() {
        this.fragment.loadData(false);
    }
}
