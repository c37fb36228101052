/*
 * Swaps the network error layout back for the scroll view, then loads the profile again.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class ShowEditModeClickListener implements View.OnClickListener {

    final UserProfileFragment fragment;

    ShowEditModeClickListener(final UserProfileFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        fragment.networkErrLayout.setVisibility(View.GONE);
        fragment.scrollView.setVisibility(View.VISIBLE);
        fragment.loadProfile();
    }
}
