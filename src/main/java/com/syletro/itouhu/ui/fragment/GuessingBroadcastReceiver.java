/*
 * Reacts to app-wide broadcasts for the new-guessing list by dispatching on the intent action.
 * Login or logout reloads the list. A paid guessing is made public in the shared static adapter. A
 * guessing result is forwarded to the fragment, and a newly created item goes to the top. A null
 * context, intent or action is ignored. Each branch returns, so only one action runs per
 * broadcast, and unknown actions have no effect.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syletro.itouhu.ui.item.GuessingItem;

final class GuessingBroadcastReceiver extends BroadcastReceiver {

    final MomentsNewGuessingFragment fragment;

    GuessingBroadcastReceiver(MomentsNewGuessingFragment fragment) {
        this.fragment = fragment;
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
        if ("com.syletro.itouhu.action.update.user.login".equals(action)
                || "com.syletro.itouhu.action.update.user.logout".equals(action)) {
            // This is the same call pull-to-refresh makes, so the list is reloaded for the user
            // now signed in or out.
            fragment.loadData(true);
            return;
        }
        if ("com.syletro.itouhu.action.refresh.moments.guessing.pay".equals(action)) {
            // stockCode is null when the extra is missing, and it is still set on the item below.
            String stockCode = intent.getStringExtra("com.syletro.itouhu.extra.stock.code");
            // A missing id reaches findItemById as -1.
            int guessingId = intent.getIntExtra("com.syletro.itouhu.extra.moment.id", -1);
            // The adapter is static and can be null; the update is then dropped, not queued.
            if (MomentsNewGuessingFragment.adapter != null) {
                GuessingItem item = MomentsNewGuessingFragment.adapter.findItemById(guessingId);
                if (item != null) {
                    item.markPublic();
                    item.setStockCode(stockCode);
                    // 设置为已付款状态，并且更新页面
                    MomentsNewGuessingFragment.adapter.notifyDataSetChanged();
                }
            }
            return;
        }
        if ("com.syletro.itouhu.action.show.guessing.result".equals(action)) {
            int result = intent.getIntExtra("com.syletro.itouhu.extra.guessing.result", -1);
            String stockCode = intent.getStringExtra("com.syletro.itouhu.extra.guessing.stock.code");
            int guessingId = intent.getIntExtra("com.syletro.itouhu.extra.guessing.moment.id", -1);
            // Negative ids, including the -1 default for a missing extra, are skipped. So
            // onPayResult only sees ids of zero or more, while result can still arrive as -1.
            if (guessingId >= 0) {
                MomentsNewGuessingFragment.onPayResult(result, guessingId, stockCode);
            }
            return;
        }
        if ("com.syletro.itouhu.action.add.new.guessing.item".equals(action)) {
            // The item is null when the extra is absent, and it is passed to prependItem as it is.
            GuessingItem item = (GuessingItem) intent.getSerializableExtra("guessing_item");
            if (MomentsNewGuessingFragment.adapter != null) {
                MomentsNewGuessingFragment.adapter.prependItem(item);
            }
            return;
        }
    }
}
