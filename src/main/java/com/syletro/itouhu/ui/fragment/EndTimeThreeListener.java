/*
 * Shows the picked pair in endTimeThree, joined by a dash with the second value padded to two
 * digits, e.g. 2013 and 9 give "2013-09".
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.OnProvinceCitySelectedListener;

final class EndTimeThreeListener implements OnProvinceCitySelectedListener {
    private final TraderTimeClickListener parent;

    EndTimeThreeListener(final TraderTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProvinceCitySelected(final int province, final int city) {
        String years = province + "-" + String.format("%02d", city);
        parent.fragment.endTimeThree.setText(years);
    }
}
