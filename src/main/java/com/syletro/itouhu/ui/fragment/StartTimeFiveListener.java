/*
 * Writes the ProvinceCityDialog pick into startTimeFive as "first-second", the second padded to
 * two digits: 2015 and 6 give "2015-06".
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.OnProvinceCitySelectedListener;

final class StartTimeFiveListener implements OnProvinceCitySelectedListener {
    private final TraderTimeClickListener parent;

    StartTimeFiveListener(final TraderTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProvinceCitySelected(final int province, final int city) {
        String years = province + "-" + String.format("%02d", city);

        parent.fragment.startTimeFive.setText(years);
    }
}
