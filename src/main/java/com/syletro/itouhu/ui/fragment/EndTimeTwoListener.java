/*
 * Shows the picked pair in endTimeTwo; the second value gets a leading zero below 10, so 2012 and
 * 1 give "2012-01".
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.OnProvinceCitySelectedListener;

final class EndTimeTwoListener implements OnProvinceCitySelectedListener {
    private final TraderTimeClickListener parent;

    EndTimeTwoListener(final TraderTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProvinceCitySelected(final int province, final int city) {
        String years = province + "-" + String.format("%02d", city);
        parent.fragment.endTimeTwo.setText(years);
    }
}
