/*
 * Shares one moment as a web page through WeChatShare from a popup. The button id picks the last
 * argument of shareWebpage. The title, content, image and link parts are fixed when the listener
 * is built.
 */
package com.syletro.itouhu.ui.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.WeChatShare;

final class SharePopupClickListener implements View.OnClickListener {
    final String title;
    final String content;
    final BitmapDrawable image;
    final String prefix;
    final int momentId;
    final MomentsMainFragment fragment;

    SharePopupClickListener(MomentsMainFragment f, String title, String content, BitmapDrawable image, String prefix, int momentId) {
        this.fragment = f;
        this.title = title;
        this.content = content;
        this.image = image;
        this.prefix = prefix;
        this.momentId = momentId;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_window_weixin:
                // The link is prefix followed by the moment id, so a prefix "p/" with id 42 gives
                // "p/42". The weixin button passes false as the final flag.
                WeChatShare.shareWebpage(this.title, this.content, this.image.getBitmap(), this.prefix + this.momentId, false);
                return;
            case R.id.popup_window_friends:
                // The friends button builds the same link but passes true as the final flag.
                WeChatShare.shareWebpage(this.title, this.content, this.image.getBitmap(), this.prefix + this.momentId, true);
                return;
            // Clicks from any other view id are ignored.
            default:
                return;
        }
    }
}
