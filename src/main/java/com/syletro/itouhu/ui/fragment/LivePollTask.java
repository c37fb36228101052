/*
 * Timer job that polls for new viewpoint content of the current liver and delivers it to
 * NewLiveContentReceiver through a local broadcast. Each run checks a stop flag in the preferences
 * and cancels the timer when the flag is set. It then requests content since the stored last
 * viewpoint request time for the current user and parses it with the device time zone. A non-empty
 * result is broadcast under the live content action, in the "live_parcelable" extra. Empty results
 * send nothing, and API and I/O failures are printed and dropped.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.AppPrefs;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

final class LivePollTask extends TimerTask {

    final LiveRoomViewpointFragment fragment;

    private Context context;
    private Timer timer;

    public LivePollTask(LiveRoomViewpointFragment fragment, Context context, Timer timer) {
        this.fragment = fragment;
        this.timer = timer;
        this.context = context;
    }

    @Override
    public void run() {
        boolean result = AppPrefs.isLiveStopViewpointRequest(context);
        // Cancelling stops future runs only; the current run still finishes its request.
        if (result) {
            timer.cancel();
        }
        try {
            Calendar cal = Calendar.getInstance();
            TimeZone timeZone = cal.getTimeZone();

            JSONObject object = ServerApi.getLiveContentList(
                    AppPrefs.getCurrentShowLiverId(LiveRoomViewpointFragment.activity),
                    AppPrefs.getLiveViewpointLastRequestTime(LiveRoomViewpointFragment.activity),
                    1,
                    AppPrefs.getUserId(LiveRoomViewpointFragment.activity));
            List<LiveViewpointItem> list = LiveViewpointItem.parseList(object, timeZone);

            if (list != null && list.size() > 0) {
                Parcelable[] parcelables = new Parcelable[list.size()];
                for (int i = 0; i < parcelables.length; i++) {
                    parcelables[i] = list.get(i);
                }

                // notify the fragment
                Intent intent = new Intent("com.syletro.itouhu.action.get.new.live.content");
                // This key and action must match what NewLiveContentReceiver reads, or the items
                // are dropped without notice.
                intent.putExtra("live_parcelable", parcelables);
                LocalBroadcastManager.getInstance(LiveRoomViewpointFragment.activity).sendBroadcast(intent);
            }

        } catch (ApiException | IOException e) {
            e.printStackTrace();
        }
    }

}
