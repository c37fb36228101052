/*
 * Routes taps on the chat toolbar icons to the viewpoint fragment. The photo and camera icons call
 * the fragment's static helpers, and the VIP icon asks the fragment's listener to show the VIP
 * dialog.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

import com.syletro.itouhu.R;

final class ChatIconClickListener implements View.OnClickListener {

    final LiveRoomViewpointFragment fragment;

    ChatIconClickListener(LiveRoomViewpointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.live_chat_icon_photo:
            // select picture
            LiveRoomViewpointFragment.notifyViewpointAction(fragment);
            break;
        case R.id.live_chat_icon_camera:
            // camera
            LiveRoomViewpointFragment.takePhoto(fragment);
            break;
        case R.id.live_chat_icon_vip:
            // The listener may be null; in that case a VIP tap does nothing.
            if (fragment.listener != null) {
                fragment.listener.showVipDialog();
            }
            break;
        default:
            break;
        }
    }

}
