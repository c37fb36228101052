/*
 * Writes the two ints picked in a ProvinceCityDialog into endTimeFive as "first-second", padding
 * the second to two digits: 2015 and 3 give "2015-03".
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.OnProvinceCitySelectedListener;

final class EndTimeFiveListener implements OnProvinceCitySelectedListener {
    private final TraderTimeClickListener parent;

    EndTimeFiveListener(final TraderTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProvinceCitySelected(final int province, final int city) {
        String years = province + "-" + String.format("%02d", city);
        parent.fragment.endTimeFive.setText(years);
    }
}
