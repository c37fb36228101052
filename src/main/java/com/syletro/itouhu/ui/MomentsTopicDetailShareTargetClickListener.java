/*
 * Handles a tap on one target inside the topic share popup. It shares the activity's current
 * topicItem as a webpage through WeChatShare.shareWebpage, using its title, content and share URL.
 * The image is the bitmap captured when the popup was opened.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.WeChatShare;

final class MomentsTopicDetailShareTargetClickListener implements android.view.View.OnClickListener {
    final MomentsTopicDetailShareClickListener parent;
    final Bitmap bitmap;

    MomentsTopicDetailShareTargetClickListener(MomentsTopicDetailShareClickListener momentstopicdetailshareclicklistener, Bitmap bitmap) {
        this.parent = momentstopicdetailshareclicklistener;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(View view) {
        Bitmap bitmap = null;
        // Only the two popup ids are handled, and any other view id shares nothing. The last
        // argument is false for popup_window_weixin and true for popup_window_friends.
        switch (view.getId()) {
            case R.id.popup_window_weixin:
                WeChatShare weChatShare = parent.activity.weChatShare;
                Context context = parent.activity.context;
                // A bitmap that has been recycled is replaced with null rather than passed on.
                WeChatShare.shareWebpage(parent.activity.topicItem.getTitle(), parent.activity.topicItem.getContent(), !this.bitmap.isRecycled() ? this.bitmap : bitmap, parent.activity.topicItem.getShareUrl(), false);
                break;

            case R.id.popup_window_friends:
                weChatShare = parent.activity.weChatShare;
                context = parent.activity.context;
                WeChatShare.shareWebpage(parent.activity.topicItem.getTitle(), parent.activity.topicItem.getContent(), !this.bitmap.isRecycled() ? this.bitmap : bitmap, parent.activity.topicItem.getShareUrl(), true);
                break;
        }
    }
}
