/*
 * Timer task that fetches new viewpoint content for the live show and sends it to the UI through a
 * local broadcast. Each run reads the current liver id, the last viewpoint request time and the
 * user id from AppPrefs through the static ItouhuLiveService.liveContext. It passes them with 1 to
 * ServerApi.getLiveContentList and parses the reply in the device time zone. A non-empty result is
 * broadcast as a Parcelable array under "live_parcelable". ItouhuLiveService creates the Timer and
 * runs this task immediately and then every 30 s.
 */
package com.syletro.itouhu.service;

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

/**
 * 间隔一定时间刷新获取观点内容
 */
final class LiveViewpointTask extends TimerTask {

    private Timer timer;
    private Context context;

    final ItouhuLiveService service;

    public LiveViewpointTask(ItouhuLiveService serviceService, Context serviceContext, Timer timer) {
        service = serviceService;
        this.timer = timer;
        this.context = serviceContext;
    }

    @Override
    public final void run() {

        // Timer.cancel stops later runs but lets the current one finish, so one more fetch and
        // broadcast can follow the stop preference being set.
        if (AppPrefs.isLiveStopViewpointRequest(context)) {
            timer.cancel();
        }

        try {
            // The zone is read on each run, so a device time-zone change takes effect at the next
            // refresh.
            TimeZone timeZone = Calendar.getInstance().getTimeZone();   // 当前时区
            // 获取新的观点内容
            List<LiveViewpointItem> liveViewpointList = LiveViewpointItem.parseList(ServerApi.getLiveContentList(
                    AppPrefs.getCurrentShowLiverId(ItouhuLiveService.liveContext),
                    AppPrefs.getLiveViewpointLastRequestTime(ItouhuLiveService.liveContext),
                    1, AppPrefs.getUserId(ItouhuLiveService.liveContext)), timeZone);
            if (liveViewpointList != null && liveViewpointList.size() > 0) {
                // The items are copied into a Parcelable[] because that is the array type the
                // Intent extra accepts; a List of LiveViewpointItem cannot be put directly.
                Parcelable[] parcelables = new Parcelable[liveViewpointList.size()];
                for (int i = 0; i < parcelables.length; i++) {
                    parcelables[i] = liveViewpointList.get(i);
                }
                Intent intent = new Intent("com.syletro.itouhu.action.get.new.live.content");
                intent.putExtra("live_parcelable", parcelables);
                LocalBroadcastManager.getInstance(ItouhuLiveService.liveContext).sendBroadcast(intent);
            }

        } catch (ApiException | IOException e) {
            // Errors are only logged and the task stays scheduled, so a failed refresh is simply
            // retried 30 s later.
            e.printStackTrace();
        }

    }
}
