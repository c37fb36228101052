/*
 * Handles the two buttons of the live room share popup and holds the title, description, logo and
 * link chosen by LiveRoomShareClickListener. Both buttons call weChatShare.shareWebpage with the
 * same values and differ only in the final flag: false for the weixin button and true for the
 * friends button.
 */
package com.syletro.itouhu.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.syletro.itouhu.R;

final class LiveRoomSharePopupListener implements View.OnClickListener {

    final LiveRoomShareClickListener outer;
    final String title;
    final String description;
    final BitmapDrawable image;
    final String url;

    LiveRoomSharePopupListener(LiveRoomShareClickListener liveRoomShareClickListener, String shareTitle,
                               String shareDescription, BitmapDrawable shareImage,
                               String shareUrl) {
        outer = liveRoomShareClickListener;
        title = shareTitle;
        description = shareDescription;
        image = shareImage;
        url = shareUrl;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_window_weixin:

                // The liver id is appended to the link as text, e.g. a link ending in "?qx=" with
                // liverId 42 ends in "?qx=42".
                outer.activity.weChatShare
                        .shareWebpage(title, description, image.getBitmap(),
                                url + outer.activity.liverId, false);
                break;
            case R.id.popup_window_friends:

                outer.activity.weChatShare
                        .shareWebpage(title, description, image.getBitmap(),
                                url + outer.activity.liverId, true);
                break;

            default:
                break;
        }
    }
}
