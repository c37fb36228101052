package com.syletro.itouhu.ui;

import android.view.View;

final class SubscribeRefreshClickListener implements View.OnClickListener {
    private SubscribeLiverActivity activity;

    SubscribeRefreshClickListener(SubscribeLiverActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Only goes back; no data is reloaded here.
        activity.handleBack();
    }
}
