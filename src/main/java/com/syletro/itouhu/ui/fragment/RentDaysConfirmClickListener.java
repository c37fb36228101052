/*
 * Reports the currently chosen day count to the host if a listener is set, and closes the picker
 * in either case.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class RentDaysConfirmClickListener implements View.OnClickListener {
    final DialogRentDaysPickerFragment fragment;

    RentDaysConfirmClickListener(DialogRentDaysPickerFragment owner) {
        fragment = owner;
    }

    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onDaysSelected(fragment.days);
        }
        fragment.dismiss();
    }
}
