/*
 * Handles a tap on a target in the new-guessing share popup. It shares the prepared title,
 * description and logo bitmap as a webpage through WeChatShare.shareWebpage.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.WeChatShare;

final class NewGuessingSharePopupClickListener implements android.view.View.OnClickListener {
    final com.syletro.itouhu.ui.NewGuessingShareClickListener parent;
    final String title;
    final String description;
    final BitmapDrawable icon;
    final String url;

    NewGuessingSharePopupClickListener(com.syletro.itouhu.ui.NewGuessingShareClickListener newGuessingShareClickListener, String title, String description, BitmapDrawable icon, String url) {
        this.parent = newGuessingShareClickListener;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // Only popup_window_weixin (last argument false) and popup_window_friends (last argument
        // true) share; any other id does nothing.
        switch (view.getId()) {
            case R.id.popup_window_weixin:
                WeChatShare wechatshare = parent.activity.weChatShare;
                Context context = parent.activity.context;
                // The link is the base URL with the activity's guessingId appended at tap time.
                // For example, a base ending in "?para=" and id 12 give a link ending in
                // "?para=12".
                WeChatShare.shareWebpage(title, description, icon.getBitmap(), (new StringBuilder()).append(url).append(parent.activity.guessingId).toString(), false);
                break;

            case R.id.popup_window_friends:
                wechatshare = parent.activity.weChatShare;
                context = parent.activity.context;
                WeChatShare.shareWebpage(title, description, icon.getBitmap(), (new StringBuilder()).append(url).append(parent.activity.guessingId).toString(), true);
                break;
        }
    }
}
