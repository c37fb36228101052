/*
 * Click handler that closes the ongoing-order screen by finishing OngoingOrderActivity without
 * setting a result.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class OngoingOrderCloseListener implements View.OnClickListener {

    final OngoingOrderActivity activity;

    OngoingOrderCloseListener(OngoingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
