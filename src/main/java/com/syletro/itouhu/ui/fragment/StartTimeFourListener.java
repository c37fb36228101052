/*
 * Fills startTimeFour with the pair picked in the time dialog that TraderTimeClickListener opens.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.OnProvinceCitySelectedListener;

final class StartTimeFourListener implements OnProvinceCitySelectedListener {
    private final TraderTimeClickListener parent;

    StartTimeFourListener(final TraderTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProvinceCitySelected(final int province, final int city) {
        // The second value is zero-padded to two digits: 2011 and 8 give "2011-08".
        String years = province + "-" + String.format("%02d", city);
        parent.fragment.startTimeFour.setText(years);
    }
}
