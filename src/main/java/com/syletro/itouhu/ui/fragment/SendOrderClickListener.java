/*
 * Handles the place-order button. After the login and network checks it starts a SendOrderTask
 * with the configured software, user and period, then logs a stat event.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.mobstat.StatService;

/**
 * 确认下单按钮点击监听器
 */
final class SendOrderClickListener implements View.OnClickListener {

    final LesseeOrderConfigFragment fragment;

    SendOrderClickListener(LesseeOrderConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.checkLoginAndNetwork(fragment.getActivity())) {
            // A new task starts only when none exists or the last one has FINISHED, so taps during
            // a request send no second order. The stat event is still logged on each such tap.
            if (fragment.sendOrderTask == null || AsyncTask.Status.FINISHED == fragment.sendOrderTask.getStatus()) {
                fragment.sendOrderTask = new SendOrderTask(fragment, fragment.mSwId, fragment.mUserId,
                        fragment.mBeginTime, fragment.mEndTime).execute();
            }
            StatService.onEvent(fragment.context, "lessee rent", "send order action", 1);
        }
    }
}
