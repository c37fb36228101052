package com.syletro.itouhu.ui.fragment;

/** The interface Fragment callback. */
public interface HistoryMomentsCallback {
    /**
     * Called by the load-more click, and only once the fragment is ready.
     */
    void setTranslucentStatusFlag();
}
