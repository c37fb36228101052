package com.syletro.itouhu.ui.fragment;

/** The interface Fragment callback. */
public interface HistoryMomentsCallback {
    /**
     * Called by the action bar's back click, and only once the fragment is ready.
     */
    void onHistoryMomentsBack();
}
