/*
 * Shows a new DialogRentDaysPickerFragment on each click under a fixed tag. It needs the fragment
 * attached, since getActivity supplies the support fragment manager.
 */
package com.syletro.itouhu.ui.fragment;

import android.view.View;

final class RentDaysPickerClickListener implements View.OnClickListener {
    final LessorOrderListFragment fragment;

    RentDaysPickerClickListener(LessorOrderListFragment lessorOrderListFragment) {
        this.fragment = lessorOrderListFragment;
    }

    @Override
    public final void onClick(View view) {
        DialogRentDaysPickerFragment.newInstance().show(this.fragment.getActivity().getSupportFragmentManager(), "rent_days_dialog_fragment");
    }
}
