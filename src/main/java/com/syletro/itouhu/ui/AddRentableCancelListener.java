/*
 * Cancel button handler for the add-rentable screen: any click sets RESULT_CANCELED and then
 * finishes, so the caller receives a cancelled result.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.view.View;

final class AddRentableCancelListener implements View.OnClickListener {
    private AddRentableActivity activity;

    AddRentableCancelListener(AddRentableActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
