/*
 * Click handler that asks the viewpoint fragment to reload its list, passing true as the refresh
 * flag.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final LiveRoomViewpointFragment fragment;

    RefreshClickListener(LiveRoomViewpointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LiveRoomViewpointFragment.requestLoadList(fragment, true);
    }

}
