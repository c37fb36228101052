/*
 * Timer job that polls the server for new interaction comments of the current liver and sends them
 * out in a local broadcast. On each run it first checks a stop flag in the app preferences and
 * cancels its timer when the flag is set. It then requests comments since the stored last request
 * time and parses them with the device's default time zone. When the result is non-empty, it
 * broadcasts the items as a Parcelable array. API and I/O failures are only printed, and an empty
 * result sends nothing.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiveInteractionItem;
import com.syletro.itouhu.util.AppPrefs;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

final class InteractionPollTask extends TimerTask {

    final LiveRoomInteractionFragment fragment;

    private Context context;
    private Timer timer;

    public InteractionPollTask(LiveRoomInteractionFragment fragment, Context context, Timer timer) {
        this.fragment = fragment;
        this.timer = timer;
        this.context = context;
    }

    @Override
    public void run() {
        boolean result = AppPrefs.isLiveStopInteractionRequest(context);
        // Timer.cancel() prevents later runs only; this run still goes on to make its request
        // below.
        if (result) {
            timer.cancel();
        }
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();

        try {
            JSONObject object = ServerApi.getLiveCommentList(
                    AppPrefs.getCurrentShowLiverId(LiveRoomInteractionFragment.activityContext),
                    AppPrefs.getLiveInteractionLastRequestTime(LiveRoomInteractionFragment.activityContext), 1);
            // The device's default time zone is passed to the parser along with the raw response.
            List<LiveInteractionItem> list = LiveInteractionItem.parseList(object, timeZone);
            if (list != null && list.size() > 0) {
                // putExtra takes a Parcelable[] for array extras, so the list is copied element by
                // element. The copy relies on each LiveInteractionItem being Parcelable.
                Parcelable[] parcelables = new Parcelable[list.size()];
                for (int i = 0; i < parcelables.length; i++) {
                    parcelables[i] = list.get(i);
                }

                // notify the fragment
                Intent intent = new Intent("com.syletro.itouhu.action.get.new.interaction.content");
                intent.putExtra("interaction_parcelable", parcelables);
                LocalBroadcastManager.getInstance(LiveRoomInteractionFragment.activityContext).sendBroadcast(intent);
            }

        } catch (ApiException | IOException e) {
            e.printStackTrace();
        }
    }

}
