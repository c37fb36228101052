package com.syletro.itouhu.ui;

import android.view.View;

final class AdShowCloseClickListener implements android.view.View.OnClickListener {
    final AdShowActivity activity;

    AdShowCloseClickListener(AdShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The close button's whole effect is the activity's closePage call.
        activity.closePage();
    }
}
