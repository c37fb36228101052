/*
 * Switches the live room's view pager by tab: the live tab shows page 0, the comment tab shows
 * page 1, and other views are ignored.
 */
package com.syletro.itouhu.ui;

import android.view.View;

import com.syletro.itouhu.R;

final class LiveRoomTabClickListener implements View.OnClickListener {

    final LiveRoomActivity activity;

    LiveRoomTabClickListener(LiveRoomActivity liveRoomActivity) {
        activity = liveRoomActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_room_tab_live:
                // setCurrentItem is called even when that page is already showing.
                activity.viewPager.setCurrentItem(0);
                break;
            case R.id.live_room_tab_comment:
                activity.viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
