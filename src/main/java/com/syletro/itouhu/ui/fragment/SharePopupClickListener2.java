/*
 * Handles taps inside the share popup. The friends and weixin items each pass the contest's title,
 * description, share link and thumbnail to the static WeChatShare.shareWebpage, differing only in
 * the final boolean (true for friends, false for weixin). Other view ids are ignored.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.WeChatShare;

final class SharePopupClickListener2 implements View.OnClickListener {
    final ShareClickListener parent;
    final Bitmap bitmap;

    SharePopupClickListener2(ShareClickListener parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_window_friends: {
                WeChatShare helper = parent.fragment.weChatShare;
                Context context = StockContestMainFragment.activity;
                // A recycled bitmap can no longer be drawn, so null is passed in its place;
                // contest is read at tap time, and ShareClickListener created this popup only
                // while it was non-null.
                WeChatShare.shareWebpage(parent.fragment.contest.getTitle(), parent.fragment.contest.getDescription(), bitmap.isRecycled() ? null : bitmap, parent.fragment.contest.getShareHref(), true);
                break;
            }
            case R.id.popup_window_weixin: {
                WeChatShare helper = parent.fragment.weChatShare;
                Context context = StockContestMainFragment.activity;
                WeChatShare.shareWebpage(parent.fragment.contest.getTitle(), parent.fragment.contest.getDescription(), bitmap.isRecycled() ? null : bitmap, parent.fragment.contest.getShareHref(), false);
                break;
            }
            default:
                break;
        }
    }
}
