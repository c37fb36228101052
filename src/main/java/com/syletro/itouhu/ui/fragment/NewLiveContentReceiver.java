/*
 * Receives the local broadcast that LivePollTask sends with newly polled viewpoints. It ignores
 * null input and any other action, then unpacks the Parcelable array into a list. Items marked as
 * coming from VIP are saved through ViewpointDao. The whole list, VIP items or not, is then handed
 * to the fragment's onNewItemsLoaded.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.syletro.itouhu.data.ViewpointDao;
import com.syletro.itouhu.ui.item.LiveViewpointItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class NewLiveContentReceiver extends BroadcastReceiver {

    final LiveRoomViewpointFragment fragment;

    NewLiveContentReceiver(LiveRoomViewpointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        } else if ("com.syletro.itouhu.action.get.new.live.content".equals(action)) {
            Parcelable[] parcelables = intent.getParcelableArrayExtra("live_parcelable");
            if (parcelables != null && parcelables.length > 0) {
                // This raw ArrayList holds Parcelables under a LiveViewpointItem element type. It
                // works because LivePollTask puts only LiveViewpointItem objects in this extra;
                // any other type would throw ClassCastException in the loop below.
                List<LiveViewpointItem> newList = new ArrayList(Arrays.asList(parcelables));
                if (newList.size() > 0) {
                    // VIP items are collected for the local database
                    List<LiveViewpointItem> vipItems = new ArrayList<>();
                    for (LiveViewpointItem item : newList) {
                        if (item.getFromVip() > 0) {
                            vipItems.add(item);
                        }
                    }
                    if (vipItems.size() > 0) {
                        ViewpointDao dao = new ViewpointDao(LiveRoomViewpointFragment.activity);
                        dao.saveViewpoints(vipItems);
                    }
                    LiveRoomViewpointFragment.onNewItemsLoaded(fragment, newList);
                }
            }
        }
    }

}
