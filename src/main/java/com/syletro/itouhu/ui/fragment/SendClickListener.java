/*
 * Click handler for the send button; it delegates to the fragment's sendInput, the same path the
 * keyboard send action uses.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class SendClickListener implements View.OnClickListener {

    final LiveRoomViewpointFragment fragment;

    SendClickListener(LiveRoomViewpointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LiveRoomViewpointFragment.sendInput(fragment);
    }

}
