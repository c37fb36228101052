/*
 * Stand-in for the pull-to-refresh library's listener (com.syletro.pulltorefresh.OnRefreshListener).
 * Its users name the two callbacks in two ways, onRefresh/onLoadMore and
 * onPullDownToRefresh/onPullUpToRefresh; each implements one pair. PullToRefreshLayout calls the
 * second pair, which by default hands on to the first.
 */
package com.syletro.pulltorefresh;

public interface OnRefreshListener {

    /** A pull down at the top of the list. */
    default void onRefresh() {
    }

    /** A pull up at the bottom of the list. */
    default void onLoadMore() {
    }

    default void onPullDownToRefresh() {
        onRefresh();
    }

    default void onPullUpToRefresh() {
        onLoadMore();
    }
}
