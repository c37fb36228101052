/*
 * Reloads the software list when the refresh control is tapped, passing true where the error
 * banner's close control passes false.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class SearchRefreshClickListener implements android.view.View.OnClickListener {
    final LesseeSoftwareListFragment fragment;

    SearchRefreshClickListener(LesseeSoftwareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LesseeSoftwareListFragment.requestSoftwareList(fragment, true);
    }
}
