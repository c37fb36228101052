package com.syletro.itouhu.ui;

import android.view.View;

final class MyWalletClickListener implements android.view.View.OnClickListener {
    final MyWalletActivity activity;

    MyWalletClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The click's only effect is handleBackAction on the activity.
        activity.handleBackAction();
    }
}
