/*
 * Timer task that fetches new interaction comments for the live show and hands them to the UI
 * through a local broadcast. Each run reads the current liver id and the last interaction request
 * time from AppPrefs through the static ItouhuLiveService.liveContext, passes them with 1 to
 * ServerApi.getLiveCommentList, and parses the reply using the device time zone. A non-empty
 * result is sent as a Parcelable array under "interaction_parcelable". ItouhuLiveService creates
 * the Timer and schedules this task every 60 s.
 */
package com.syletro.itouhu.service;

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

/**
 * 间隔一定时间刷新获取互动内容
 */
final class LiveInteractionTask extends TimerTask {

    private Timer timer;
    private Context context;

    final ItouhuLiveService service;

    public LiveInteractionTask(ItouhuLiveService liveService, Context serviceContext, Timer timer) {
        service = liveService;
        this.timer = timer;
        this.context = serviceContext;
    }

    @Override
    public final void run() {

        // Cancelling the Timer stops future runs but not this one, so the fetch below still
        // happens once more after the stop preference is set.
        if (AppPrefs.isLiveStopInteractionRequest(context)) {
            timer.cancel();
        }

        TimeZone timeZone = Calendar.getInstance().getTimeZone();

        try {
            List<LiveInteractionItem> liveCommentList = LiveInteractionItem.parseList(ServerApi.getLiveCommentList(
                    AppPrefs.getCurrentShowLiverId(ItouhuLiveService.liveContext),
                    AppPrefs.getLiveInteractionLastRequestTime(ItouhuLiveService.liveContext),
                    1), timeZone);
            if (liveCommentList != null && liveCommentList.size() > 0) {
                // The items are copied into a Parcelable[] because that is the array type the
                // Intent extra accepts; a List of LiveInteractionItem cannot be put directly.
                Parcelable[] parcelables = new Parcelable[liveCommentList.size()];
                for (int i = 0; i < parcelables.length; i++) {
                    parcelables[i] = liveCommentList.get(i);
                }
                Intent intent = new Intent("com.syletro.itouhu.action.get.new.interaction.content");
                intent.putExtra("interaction_parcelable", parcelables);
                LocalBroadcastManager.getInstance(ItouhuLiveService.liveContext).sendBroadcast(intent);
            }

        } catch (ApiException | IOException e) {
            // Errors are only logged; the task stays scheduled, so the next run retries with the
            // same preference values.
            e.printStackTrace();
        }

    }
}
