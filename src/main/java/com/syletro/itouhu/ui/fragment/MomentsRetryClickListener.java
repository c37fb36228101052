/*
 * Click handler for the retry control; it reloads the moments list with loadMoments(true), as the
 * refresh control does.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class MomentsRetryClickListener implements View.OnClickListener {
    final MomentsMainFragment fragment;

    MomentsRetryClickListener(MomentsMainFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadMoments(true);
    }
}
