/*
 * Opens the second activity entry on the home screen. A "stock_contest" type, matched ignoring
 * case, opens the stock contest screen. Any other type opens the activity info screen with the
 * entry passed as the "content" extra.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.syletro.itouhu.ui.ActivityInfoActivity;
import com.syletro.itouhu.ui.StockContestActivity;
import com.syletro.itouhu.net.model.ActivityInfo;

import java.util.List;

final class HomeSecondInfoClickListener implements View.OnClickListener {
    final MainHomeFragment fragment;
    final List info;

    HomeSecondInfoClickListener(MainHomeFragment fragment, List list) {
        this.fragment = fragment;
        this.info = list;
    }

    @Override
    public final void onClick(View v) {
        // Reads index 1, so the list needs at least two entries.
        ActivityInfo activityInfo = (ActivityInfo) this.info.get(1);
        if ("stock_contest".equalsIgnoreCase(activityInfo.getType())) {
            Intent intent = new Intent(MainHomeFragment.mContext, StockContestActivity.class);
            this.fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(MainHomeFragment.mContext, ActivityInfoActivity.class);
            intent.putExtra("content", activityInfo);
            this.fragment.startActivity(intent);
        }
    }
}
