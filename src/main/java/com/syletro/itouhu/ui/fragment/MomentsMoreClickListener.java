/*
 * Click handler that only hides the moments fragment's reply box, whatever view was clicked.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class MomentsMoreClickListener implements View.OnClickListener {
    final MomentsMainFragment fragment;

    MomentsMoreClickListener(MomentsMainFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.hideReplyBox();
    }
}
