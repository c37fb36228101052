/*
 * Listens for moments-related broadcasts and updates the moments fragment. Content, login and
 * logout updates reload the whole list. A paid-guessing broadcast makes one moment's guessing info
 * public in place and redraws the list.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syletro.itouhu.ui.item.Moment;

final class MomentsReceiver extends BroadcastReceiver {
    final MomentsMainFragment fragment;

    MomentsReceiver(MomentsMainFragment f) {
        fragment = f;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null context or intent is ignored instead of failing.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // All three actions trigger the same full reload through loadMoments(true).
        if ("com.syletro.itouhu.action.update.moments.ui".equals(action) || "com.syletro.itouhu.action.update.user.login".equals(action) || "com.syletro.itouhu.action.update.user.logout".equals(action)) {
            fragment.loadMoments(true);
        } else if ("com.syletro.itouhu.action.refresh.moments.guessing.pay".equals(action)) {
            String stockCode = intent.getStringExtra("com.syletro.itouhu.extra.stock.code");
            // A missing moment id extra yields -1, which is then looked up like any other id.
            int momentId = intent.getIntExtra("com.syletro.itouhu.extra.moment.id", -1);
            // The adapter is static and may not exist yet; in that case the broadcast is dropped.
            if (MomentsMainFragment.momentsAdapter != null) {
                Moment moment = MomentsMainFragment.momentsAdapter.getItemByMomentId(momentId);
                // Only a found moment that carries guessing info is changed. makePublic and the
                // new stock code are applied before notifyDataSetChanged redraws the rows.
                if (moment != null && moment.getGuessingInfo() != null) {
                    moment.getGuessingInfo().makePublic();
                    moment.getGuessingInfo().setStockCode(stockCode);
                    MomentsMainFragment.momentsAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
