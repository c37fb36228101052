/*
 * Click listener that dismisses its TimePickerPopupWindow no matter which view was clicked.
 */
package com.syletro.itouhu.widget;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
    final TimePickerPopupWindow outer;

    PopupDismissListener(TimePickerPopupWindow descriptor) {
        outer = descriptor;
    }

    @Override
    public final void onClick(View v) {
        outer.dismiss();
    }
}
