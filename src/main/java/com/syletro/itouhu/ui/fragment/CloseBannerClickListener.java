/*
 * Hides the network error banner of the software list and retries loading the list, all in one
 * tap.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class CloseBannerClickListener implements android.view.View.OnClickListener {
    final LesseeSoftwareListFragment fragment;

    CloseBannerClickListener(LesseeSoftwareListFragment fragment) {
        this.fragment = fragment;
    }

    CloseBannerClickListener(LesseeSoftwareListFragment fragment, byte marker) {
        this(fragment);
    }

    @Override
    public final void onClick(View v) {
        fragment.networkErrLayout.setVisibility(View.GONE);
        // Passes false to requestSoftwareList, while SearchRefreshClickListener passes true for
        // the same request.
        LesseeSoftwareListFragment.requestSoftwareList(fragment, false);
    }
}
