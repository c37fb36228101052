/*
 * Dialog button handler that calls requestSendContent again with the content and photoBase64 still
 * held in the fragment's fields. It does this whichever button was pressed.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {

    final LiveRoomViewpointFragment fragment;

    RetryClickListener(LiveRoomViewpointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // resend the viewpoint with its content and photo
        LiveRoomViewpointFragment.requestSendContent(fragment, fragment.content, fragment.photoBase64);
    }

}
