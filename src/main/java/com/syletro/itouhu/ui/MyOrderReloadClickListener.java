/*
 * Click handler that forwards every click to MyOrderActivity.goBack and does nothing else with the
 * view.
 */
package com.syletro.itouhu.ui;

import android.view.View;

final class MyOrderReloadClickListener implements android.view.View.OnClickListener {
    final MyOrderActivity activity;

    MyOrderReloadClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.goBack();
    }
}
