/*
 * Keeps the software list filtered by the search text and shows the delete icon only while the
 * search box holds text.
 */
package com.syletro.itouhu.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final LesseeSoftwareListFragment fragment;

    SearchTextWatcher(LesseeSoftwareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keyword filter
        LesseeSoftwareListFragment.filterSoftwareList(fragment, s.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This runs after every edit, including text set by code. For example, setting empty text
        // makes the length 0 and hides the icon.
        if(s.length() > 0) {
            fragment.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.deleteIcon.setVisibility(View.GONE);
        }
    }
}
