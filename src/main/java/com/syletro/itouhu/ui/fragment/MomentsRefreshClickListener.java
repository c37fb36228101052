/*
 * Click handler that reloads the moments list by calling loadMoments(true), the same call the
 * retry control makes.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class MomentsRefreshClickListener implements View.OnClickListener {
    final MomentsMainFragment fragment;

    MomentsRefreshClickListener(MomentsMainFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadMoments(true);
    }
}
