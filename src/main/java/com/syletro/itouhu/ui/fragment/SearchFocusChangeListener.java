/*
 * Sets the search box gravity to the fixed value 19 on every focus change, whether focus is gained
 * or lost.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class SearchFocusChangeListener implements android.view.View.OnFocusChangeListener {
    final LesseeSoftwareListFragment fragment;

    SearchFocusChangeListener(LesseeSoftwareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        fragment.searchEdit.setGravity(19);
    }
}
