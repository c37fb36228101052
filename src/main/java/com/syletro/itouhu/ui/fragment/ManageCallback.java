package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

public interface ManageCallback {
    /**
     * Callback for item selection in the list.
     *
     * @param args Bundle, including resource ID, software ID, software name and username.
     */
    void onItemSelected(Bundle args);

    /**
     * Called by both the refresh and retry buttons to ask for a reload.
     */
    void onListChanged();
}
