/*
 * Fills endTimeFour with the pair picked in the time dialog that TraderTimeClickListener opens.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.OnProvinceCitySelectedListener;

final class EndTimeFourListener implements OnProvinceCitySelectedListener {
    private final TraderTimeClickListener parent;

    EndTimeFourListener(final TraderTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProvinceCitySelected(final int province, final int city) {
        // The second value is zero-padded to two digits: 2016 and 4 give "2016-04".
        String years = province + "-" + String.format("%02d", city);

        parent.fragment.endTimeFour.setText(years);
    }
}
