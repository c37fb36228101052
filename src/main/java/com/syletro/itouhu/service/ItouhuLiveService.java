/*
 * Runs two independent periodic refresh loops for a live show, one for viewpoint content and one
 * for interaction content, chosen by the action of the incoming intent. Each handled intent stores
 * the service in the static liveContext that both tasks read for preferences and broadcasts. A
 * loop's Timer and task are created only while that loop's timer field is null. Each task then
 * runs on its Timer's own thread after onHandleIntent returns, and cancels that Timer itself when
 * a stop preference is set.
 */
package com.syletro.itouhu.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播观点内容与互动内容的定时刷新
 */
public class ItouhuLiveService extends IntentService {

    static final String TAG = ItouhuLiveService.class.getSimpleName();

    // 直播的内容观点加载任务
    private Timer viewpointTimer;
    private TimerTask viewpointTask;

    // 直播中的互动内容加载任务
    private Timer interactionTimer;
    private TimerTask interactionTask;

    // 当前服务上下文
    static Context liveContext;

    public ItouhuLiveService() {
        super("MainService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Must be assigned before any task is created, because LiveViewpointTask and
        // LiveInteractionTask read this static field rather than their own context for every
        // request and broadcast.
        liveContext = this;

        if (intent != null) {
            String action = intent.getAction();
            if (action.equals("com.syletro.itouhu.action.refresh.live.viewpoint")) {

                // With a timer already present, a repeated viewpoint intent does nothing, so a
                // second fetch loop is never stacked on the first within one service instance.
                if (viewpointTimer == null) {
                    if (viewpointTask != null) {
                        viewpointTask.cancel();
                    }
                    viewpointTimer = new Timer();
                    viewpointTask = new LiveViewpointTask(this, liveContext, viewpointTimer);
                    // A delay of 0 fetches at once, then every 30000 ms; the interaction loop
                    // below uses 60000 ms.
                    viewpointTimer.schedule(viewpointTask, 0L, 30000L);
                }

            } else if (action.equals("com.syletro.itouhu.action.refresh.live.interaction")) {

                if (interactionTimer == null) {
                    if (interactionTask != null) {
                        interactionTask.cancel();
                    }
                    interactionTimer = new Timer();
                    interactionTask = new LiveInteractionTask(this, liveContext, interactionTimer);
                    interactionTimer.schedule(interactionTask, 0L, 60000L);
                }

            }
        }

    }

}
