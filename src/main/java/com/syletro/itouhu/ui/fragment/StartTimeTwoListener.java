/*
 * Shows the picked pair in startTimeTwo; the second value gets a leading zero below 10, so 2008
 * and 3 give "2008-03".
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.OnProvinceCitySelectedListener;

final class StartTimeTwoListener implements OnProvinceCitySelectedListener {
    private final TraderTimeClickListener parent;

    StartTimeTwoListener(final TraderTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProvinceCitySelected(final int province, final int city) {
        String years = province + "-" + String.format("%02d", city);

        parent.fragment.startTimeTwo.setText(years);
    }
}
