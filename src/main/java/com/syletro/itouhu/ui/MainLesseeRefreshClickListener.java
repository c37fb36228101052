package com.syletro.itouhu.ui;

import android.view.View;

import com.syletro.itouhu.ui.fragment.LesseeOrderConfigFragment;

final class MainLesseeRefreshClickListener implements android.view.View.OnClickListener {
    final MainLesseeActivity activity;

    MainLesseeRefreshClickListener(MainLesseeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // handler may be null, and then the click does nothing. The message's what value is
        // MSG_BACK.
        if (activity.handler != null) {
            activity.handler.obtainMessage(LesseeOrderConfigFragment.MSG_BACK).sendToTarget();
        }
    }
}
