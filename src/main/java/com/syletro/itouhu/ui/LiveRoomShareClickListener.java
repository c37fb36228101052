/*
 * Builds the live room's share title, text and link, then opens the share popup with them. The
 * stored share text holds up to three parts split on the "@#@#" separator. Each missing or empty
 * part falls back to a string resource or a built-in link. The values and the app logo go to
 * LiveRoomSharePopupListener, which appends the liver id to the link when a target is chosen.
 */
package com.syletro.itouhu.ui;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.SharePopupWindow;

final class LiveRoomShareClickListener implements View.OnClickListener {

    final LiveRoomActivity activity;

    LiveRoomShareClickListener(LiveRoomActivity liveRoomActivity) {
        activity = liveRoomActivity;
    }

    @Override
    public final void onClick(View v) {
        // strArr[0]:ShareTitle
        // strArr[1]:shareContent
        // strArr[2]:shareUrl

        String strArr[] = AppPrefs.getShareTextLiveRoom(activity.context).split("@#@#");
        String shareTitle = null, shareContent = null;

        String shareUrl = null;

        // Stored text "T@#@#C" gives title T, content C and a null link, and the null link then
        // takes the default. Text made only of separators splits into an empty array, so all three
        // parts stay null.
        if (strArr.length > 0) {

            shareTitle = strArr[0];
            shareContent = strArr.length > 1 ? strArr[1] : null;
            shareUrl = strArr.length > 2 ? strArr[2] : null;

        }

        String title = null, content = null, url = null;
        BitmapDrawable icon = null;

        if (TextUtils.isEmpty(shareTitle)) {
            title =
                    activity.getString(R.string.share_title_live_room, activity.liverNickname);
        } else {
            // A stored title is a format pattern that receives the liver's nickname, e.g. "%s
            // live" with nickname abc gives "abc live".
            title = String.format(shareTitle, activity.liverNickname);
        }

        if (TextUtils.isEmpty(shareContent)) {
            content = activity.getString(R.string.share_desc_live_room);
        } else {
            content = shareContent;
        }

        if (TextUtils.isEmpty(shareUrl)) {
            url = "http://www.share.example/op_web/share_templets/liver/index.html?qx=";
        } else {
            url = shareUrl;
        }

        icon = (BitmapDrawable) activity.context.getResources().getDrawable(
                R.drawable.touhu_logo);

        if (icon == null) {
            ToastHelper.showMessage(activity.context,
                    activity.context.getString(R.string.toast_error_share));
        } else {

            // The popup is kept in sharePopup and anchored at the bottom centre of the root
            // view.
            activity.sharePopup = new SharePopupWindow(
                    activity, new LiveRoomSharePopupListener(this, title, content, icon,
                    url));

            activity.sharePopup.showAtLocation((View) activity.findViewById(R.id.live_room_root_view),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
