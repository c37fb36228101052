/*
 * Shows the picked pair in startTimeThree, joined by a dash with the second value padded to two
 * digits, e.g. 2009 and 5 give "2009-05".
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.OnProvinceCitySelectedListener;

final class StartTimeThreeListener implements OnProvinceCitySelectedListener {
    private final TraderTimeClickListener parent;

    StartTimeThreeListener(final TraderTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProvinceCitySelected(final int province, final int city) {
        String years = province + "-" + String.format("%02d", city);
        parent.fragment.startTimeThree.setText(years);
    }
}
