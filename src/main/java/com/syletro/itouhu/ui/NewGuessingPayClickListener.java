/*
 * Starts StockCodeWatchPayActivity for the current guessing after logging a StatService event. No
 * login check is done here.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;

final class NewGuessingPayClickListener implements android.view.View.OnClickListener {
    final NewGuessingDetailActivity activity;

    NewGuessingPayClickListener(NewGuessingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StatService.onEvent(activity.context, "pay guessing", "launch pay", 1);
        Bundle bundle = new Bundle();
        bundle.putInt("id", activity.guessingId);
        bundle.putString("stock_code", activity.stockCode);
        // The price is read from the activity's payAmount field but sent under the key
        // watch_price, next to id and stock_code.
        bundle.putInt("watch_price", activity.payAmount);
        Intent intent = new Intent(activity.context, com.syletro.itouhu.ui.StockCodeWatchPayActivity.class);
        intent.putExtras(bundle);
        activity.context.startActivity(intent);
    }
}
