/*
 * Closes the rent days picker without reporting any selection to the host.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class RentDaysDismissListener implements View.OnClickListener {
    final DialogRentDaysPickerFragment fragment;

    RentDaysDismissListener(DialogRentDaysPickerFragment owner) {
        fragment = owner;
    }

    public void onClick(View view) {
        fragment.dismiss();
    }
}
