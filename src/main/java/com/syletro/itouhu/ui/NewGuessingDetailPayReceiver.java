/*
 * Broadcast receiver that keeps a NewGuessingDetailActivity in step with login and payment
 * broadcasts. A login or logout reloads the detail. A guessing-pay broadcast marks the guessing as
 * paid, stores the stock code and moment id on the activity, and hides the bottom layout.
 */
package com.syletro.itouhu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class NewGuessingDetailPayReceiver extends BroadcastReceiver {
    final NewGuessingDetailActivity activity;

    NewGuessingDetailPayReceiver(NewGuessingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if ("com.syletro.itouhu.action.update.user.login".equals(action) || "com.syletro.itouhu.action.update.user.logout".equals(action)) {
            activity.loadDetail();
        } else if ("com.syletro.itouhu.action.refresh.moments.guessing.pay".equals(action)) {
            String stockCode = intent.getStringExtra("com.syletro.itouhu.extra.stock.code");
            // A missing moment id extra becomes -1.
            int id = intent.getIntExtra("com.syletro.itouhu.extra.moment.id", -1);
            NewGuessingDetailActivity.markPaid(activity);
            activity.stockCode = stockCode;
            activity.guessingId = id;
            // 8 is View.GONE, so the bottom layout also stops taking up space.
            activity.bottomLayout.setVisibility(8);
            // When the intent carries no stock code, the detail is reloaded instead of leaving the
            // code text unset.
            if (!TextUtils.isEmpty(activity.stockCode)) {
                activity.stockCodeText.setText(activity.stockCode);
            } else {
                activity.loadDetail();
            }
        }
    }
}
