/*
 * Fills startTimeOne with the pair picked in the time dialog opened by TraderTimeClickListener.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.widget.OnProvinceCitySelectedListener;

final class StartTimeOneListener implements OnProvinceCitySelectedListener {
    private final TraderTimeClickListener parent;

    StartTimeOneListener(final TraderTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProvinceCitySelected(final int province, final int city) {
        // Only the second value is padded: 2010 and 10 give "2010-10", 2010 and 2 give "2010-02".
        String years = province + "-" + String.format("%02d", city);

        parent.fragment.startTimeOne.setText(years);
    }
}
