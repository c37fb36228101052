package com.syletro.itouhu.ui.fragment;

/** The interface Fragment callback. */
public interface HistoryLivesCallback {
    /**
     * On time selected.
     * @param time the selected time.
     */
    void onTimeSelected(long time);

    /**
     * On clear requested.
     */
    void onClearRequested();
}
