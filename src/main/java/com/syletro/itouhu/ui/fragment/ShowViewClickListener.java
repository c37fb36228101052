/*
 * Click handler that makes the fragment's addLayout visible. When it is already visible the tap
 * changes nothing, so repeated taps have no further effect.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class ShowViewClickListener implements View.OnClickListener {

    final LiveRoomViewpointFragment fragment;

    ShowViewClickListener(LiveRoomViewpointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.addLayout.getVisibility() != View.VISIBLE) {
            fragment.addLayout.setVisibility(View.VISIBLE);
        }
    }

}
